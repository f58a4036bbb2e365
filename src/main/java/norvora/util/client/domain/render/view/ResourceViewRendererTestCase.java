package norvora.util.client.domain.render.view;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.FieldBuilder;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Unit test for the ResourceViewRenderer.
 */
public class ResourceViewRendererTestCase extends AbstractViewRendererTestCase {

  // -------------------------------------------------------------------------
  // Constants.
  // -------------------------------------------------------------------------
  /** The name of a config property to use. */
  private static final String MESSAGE_PROPERTY = "message";

  /** The path to use. */
  private static final String PATH = "/data/si/DISPLAY/dtls$surname";

  /** The domain name to use. */
  private static final String DOMAIN_NAME = "PERSON_SURNAME";

  /** The name of a config property to use. */
  private static final String RESOURCE_PROPERTY = "resource";

  /** Another name for a resource file. */
  private static final String RESOURCE_NAME = "norvora.some.PropertyFile";

  /** Label for 'yes'. */
  private static final String YES = "[Yes]";

  /** Label for 'no'. */
  private static final String NO = "[No]";

  // -------------------------------------------------------------------------
  // Set up of the test data.
  // -------------------------------------------------------------------------
  /**
   * Set up
   */
  @Override
  public void setUp() throws Exception {

    // Call super.
    super.setUp();

    // Set up some locale-specific text output.
    Path resources = new DefaultPath(new String[] {"/text/gen"})
        .extendPath(RESOURCE_NAME);
    // Resource values sit under /text/gen/<resource name>/<key>. For example, key "true" in
    // norvora.some.PropertyFile gives "[Yes]". The bracketed labels differ from the raw values, so
    // a successful lookup shows in the output.
    setPathValue(resources.extendPath("true"), YES);
    setPathValue(resources.extendPath("false"), NO);

  }

  @Override
  protected Class<?> getRendererClass() {

    return (ResourceViewRenderer.class);
  }

  // -------------------------------------------------------------------------
  // Tests.
  // -------------------------------------------------------------------------
  /**
   * Create sample HTML to demonstrate the renderer.
   */
  @Override
  public void createSampleHTML(DocumentFragment parent) throws Exception {

    // Create a field to render.
    FieldBuilder fBuilder = getFieldBuilder();
    fBuilder.setDomain(getDomain(DOMAIN_NAME));
    fBuilder.setSourcePath(new String[] {PATH});
    createField();

    // This names the resource in which field values are looked up as keys.
    setConfigProperty(RESOURCE_PROPERTY, RESOURCE_NAME);
    // Set the value.
    String truePropName = "true";
    // "true" is both the field value and a key in the resource, so this first render should show
    // "[Yes]".
    setPathValue(PATH, truePropName);

    Element table = parent.getOwnerDocument().createElement("table");
    table.setAttribute("border", "1");
    parent.appendChild(table);
    Element tbody = parent.getOwnerDocument().createElement("tbody");
    table.appendChild(tbody);

    Element row1 = parent.getOwnerDocument().createElement("tr");
    tbody.appendChild(row1);
    Element row1Cell1 = parent.getOwnerDocument().createElement("td");
    row1.appendChild(row1Cell1);
    HTMLUtils.appendTextNode(row1Cell1, "Should say 'Yes' (not 'true')");
    Element row1Cell2 = parent.getOwnerDocument().createElement("td");
    row1.appendChild(row1Cell2);
    row1Cell2.appendChild(renderToFragment(getField()));

    // The next case.
    resetContext();
    // The second case sets the value again after resetContext and sets the message property. The
    // sample expects the raw "true" rather than the resource label.
    setPathValue(PATH, truePropName);
    setConfigProperty(MESSAGE_PROPERTY, truePropName);

    Element row2 = parent.getOwnerDocument().createElement("tr");
    tbody.appendChild(row2);
    Element row2Cell1 = parent.getOwnerDocument().createElement("td");
    row2.appendChild(row2Cell1);
    HTMLUtils.appendTextNode(row2Cell1, "Should say 'true':");
    Element row2Cell2 = parent.getOwnerDocument().createElement("td");
    row2.appendChild(row2Cell2);
    row2Cell2.appendChild(renderToFragment(getField()));
  }

  /**
   * Test text output straight through.
   */
  public void testTextStraightThrough() throws Exception {

    // Do not set a resource property name.

    // Create a field to render.
    getFieldBuilder().setDomain(getDomain(DOMAIN_NAME));
    getFieldBuilder().setSourcePath(new String[] {PATH});
    createField();

    // Set up.
    setConfigProperty(MESSAGE_PROPERTY, "true");
    // With no resource property, the value must come out unchanged.
    String demoText = "Field.Not.Viewable";
    setPathValue(PATH, demoText);
    // In bidi mode the renderer output is wrapped in a span with a dir attribute, so the expected
    // text is wrapped the same way.
    if (this.isBidi()) {
      demoText = BidiUtils.generateSpanWithDirAttr(demoText);
    }

    // Render the field.
    assertEquals("Text was modified.", demoText,
        renderToString(getField()));
  }

  /**
   * Test lookup of resources. [Both the 'true' and 'false' cases.]
   */
  public void testLookupOfTrueAndFalseProperty() throws Exception {

    // Set the property name.
    setConfigProperty(RESOURCE_PROPERTY, RESOURCE_NAME);

    // Create a field to render.
    getFieldBuilder().setDomain(getDomain(DOMAIN_NAME));
    getFieldBuilder().setSourcePath(new String[] {PATH});
    createField();

    // Set the field data (and test for 'true').
    setPathValue(PATH, "true");
    // Both values are looked up in the same resource: "true" gives "[Yes]" and "false" gives
    // "[No]". Each is wrapped in bidi mode.
    assertEquals("Property value is wrong for 'true'.", (this.isBidi()) ? BidiUtils
        .generateSpanWithDirAttr(YES) : YES, renderToString(getField()));

    // Set the field data (and test for 'false').
    setPathValue(PATH, "false");
    assertEquals("Property value is wrong for 'false'.", (this.isBidi()) ? BidiUtils
        .generateSpanWithDirAttr(NO) : NO, renderToString(getField()));
  }

  /**
   * Test lookup of a blank value.
   */
  public void testLookupOfBlankProperty() throws Exception {

    // Set the property name.
    setConfigProperty(RESOURCE_PROPERTY, RESOURCE_NAME);

    // Create a field to render.
    getFieldBuilder().setDomain(getDomain(DOMAIN_NAME));
    getFieldBuilder().setSourcePath(new String[] {PATH});
    createField();

    // Set the field data (and test for blank).
    setPathValue(PATH, "");
    // A blank value renders as an empty string with no bidi wrapping.
    assertEquals("", renderToString(getField()));

  }

  /**
   * Test what happens when the binding is bad.
   */
  public void testBadBinding() throws Exception {

    // Create a field with no source binding.
    setDomainName(DOMAIN_NAME);
    // No source path is set, so rendering must throw a ClientException with message ID -132000.
    createField();

    // Render the field - this should explode.
    try {
      renderToString(getField());
      fail("Path name was corrupt: this should have thrown an exception.");
    } catch (ClientException e) {
      assertEquals(-132000, e
          .getMessageObject().getMessageID());
    }
  }

  /**
   * Test what happens when the binding is null.
   */
  public void testNullBinding() throws Exception {

    // Create a field with no source binding.
    setDomainName(DOMAIN_NAME);
    // The field again has no source path, and the same message ID -132000 is expected.
    createField();

    // Render the field - this should explode.
    try {
      renderToString(getField());
      fail("Path name was corrupt: this should have thrown an exception.");
    } catch (ClientException e) {
      assertEquals("The exception message is wrong",
          -132000, e.getMessageObject()
              .getMessageID());
    }
  }
}
