/*
 * Renders checkboxes for fields of the SVR_BOOLEAN domain and checks the input's attributes by
 * XPath on the fragment: a true source value checks the box, a false one does not, and a field
 * with only a target path takes the domain's default.
 */
package norvora.util.client.domain.render.edit;

import org.w3c.dom.DocumentFragment;

/**
 * Tests for {@link CheckboxEditRenderer}.
 */
public class CheckboxEditRendererTestCase extends AbstractEditRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return CheckboxEditRenderer.class;
  }

  public void testChecked() throws Exception {

    DocumentFragment dom = renderWithValue("true");

    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "checkbox");
    assertXPathEquals("ID attribute is wrong.", dom, "input/@id", "__o3id0");
    assertXPathEquals("Value attribute is wrong.", dom, "input/@value", "true");
    assertXPathEquals("Checked attribute is wrong.", dom, "input/@checked", "checked");
  }

  public void testUnchecked() throws Exception {
    // The renderer omits the attribute rather than writing another value, so an unchecked box must
    // have no checked attribute at all.
    assertXPathFalse("Not checked expected.", renderWithValue("false"), "input/@checked");
  }

  public void testDomainDefault() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_BOOLEAN"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$flag");

    // With no source path set, the value comes from the domain, and this test expects that default
    // to be true.
    assertXPathEquals("The domain's default should be checked.",
      renderToFragment(createField()), "input/@checked", "checked");
  }

  /**
   * Binds the DISPLAY path as source and the ACTION path as target, storing the given value at the
   * source so the renderer reads it.
   */
  private DocumentFragment renderWithValue(String value) throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_BOOLEAN"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$flag");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$flag");
    setPathValue("/data/si/DISPLAY/dtls$flag", value);
    return renderToFragment(createField());
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    fragment.appendChild(renderWithValue("true"));
  }

}
