package norvora.util.client.domain.render.edit;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Field;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tests for {@link PasswordEditRenderer}.
 */
public class PasswordEditRendererTestCase extends AbstractEditRendererTestCase {

  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<?> getRendererClass() {

    // The base class uses this to pick the renderer under test, so every inherited test in
    // AbstractEditRendererTestCase also runs against PasswordEditRenderer.
    return PasswordEditRenderer.class;
  }

  /**
   * Test that when there is no input value binding (and no object property set
   * to read from) nor a label property a password editor is rendered.
   */
  public void testOutputWithoutSourceOrLabel() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. (No label property is set.)
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    // Only a target path is given, so the field has no source binding and the renderer has no
    // value to read.
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Create the Field which will tell us which renderer to invoke and what
    // data binding to use when obtaining the data for rendering.
    DocumentFragment htmlDoc = renderToFragment(createField());

    assertNotNull("The renderer output is null.", htmlDoc);
    // Exactly one input is expected: no label element or wrapper is added around it even when
    // nothing else is configured.
    assertElementCount("Expected one input element.", htmlDoc, "input", 1);
    assertElementCount("Should have no children.", htmlDoc, "input/node()", 0);
    assertXPathEquals("Type attribute is wrong.", htmlDoc, "input/@type",
      "password");
    // The id is generated, so only its fixed prefix is checked.
    assertXPathTrue("ID attribute is wrong.", htmlDoc,
      "starts-with(input/@id, '__o3id')");
    // Name must equal id, so the submitted value is keyed by the same generated identifier.
    assertXPathTrue("Name attribute is wrong.", htmlDoc,
      "input/@id = input/@name");
    // An attribute test is true whenever the attribute exists, so this fails on an empty value=""
    // as well as a filled one; the attribute must be absent.
    assertXPathFalse("No value attribute expected.", htmlDoc, "input/@value");
    // With no LABEL parameter there is nothing to put in the title.
    assertXPathFalse("No title attribute expected.", htmlDoc, "input/@title");

  }

  /**
   * Test that when there is no input value binding (and no object property set
   * to read from) but no source text a password editor is rendered with a
   * title attribute as the label.
   */
  public void testOutputWithoutSource() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. A label property is set.
    getFieldBuilder().setParameter("LABEL", "Password");
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Create the Field which will tell us which renderer to invoke and what
    // data binding to use when obtaining the data for rendering.
    DocumentFragment htmlDoc = renderToFragment(createField());

    assertNotNull("The renderer output is null.", htmlDoc);
    assertElementCount("Expected one input element.", htmlDoc, "input", 1);
    assertElementCount("Should have no children.", htmlDoc, "input/node()", 0);
    assertXPathEquals("Type attribute is wrong.", htmlDoc, "input/@type",
      "password");
    assertXPathTrue("ID attribute is wrong.", htmlDoc,
      "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", htmlDoc,
      "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", htmlDoc, "input/@value");
    // The LABEL parameter becomes the title attribute: "Password" in gives title="Password".
    assertXPathEquals("Title attribute is wrong.", htmlDoc, "input/@title",
      "Password");

  }

  /**
   * Tests that the <code>NorvoraFormsAPI.js</code> file is not registered with
   * the page.
   *
   */
  public void testDoesNotRegisterWithNorvoraFormsAPI() throws Exception {

    // Enable Norvora Forms
    mockEnableNorvoraFormsAPI(true);

    // Create the fragment for the JS code
    DocumentFragment scriptsFragment = createFragment();

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. A label property is set.
    getFieldBuilder().setParameter("LABEL", "Password");
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Set screenContext to been in modal
    setScreenContextToModal();

    // render
    renderToFragment(createField());

    // Get the Page to generate scripts block
    getPage().generateScripts(scriptsFragment);

    // Confirm that "script" node exists (with the "scripts" block)
    assertElementCount("Wrong number of scripts.", scriptsFragment, "script",
      1);
    // Exactly one script block was asserted above, so script[1] holds all the generated page
    // scripts.
    Node scriptNode = XPathTestUtils.selectSingle("script[1]",
      scriptsFragment);

    // The forms API is enabled above, yet rendering a password field must not register its script.
    assertXPathNotContains("NorvoraFormsAPI should not be included. ",
      scriptNode, "text()", "NorvoraFormsAPI");
  }

  /**
   * Test that when there is an input value binding (and an object property set
   * to read from) the value attribute is still rendered empty.
   */
  public void testOutputWithSource() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. (No label property is set.)
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    // A source binding is given here, so the renderer does have a bound value available.
    getFieldBuilder().setSourcePath(
      new String[] { "/data/si/DISPLAY/dtls$surname" });
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$surname" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Create the Field which will tell us which renderer to invoke and what
    // data binding to use when obtaining the data for rendering.
    Field field = createField();
    // The bound value contains a markup character; none of it may reach the output.
    setPathValue(field.getBinding().getSourcePath(), "Smi>th");

    DocumentFragment htmlDoc = renderToFragment(field);

    assertNotNull("The renderer output is null.", htmlDoc);
    assertElementCount("Expected one input element.", htmlDoc, "input", 1);
    assertElementCount("Should have no children.", htmlDoc, "input/node()", 0);
    assertXPathEquals("Type attribute is wrong.", htmlDoc, "input/@type",
      "password");
    assertXPathTrue("ID attribute is wrong.", htmlDoc,
      "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", htmlDoc,
      "input/@id = input/@name");
    // The bound value is never echoed. Value is present but empty here, unlike the tests without a
    // source, where it is absent.
    assertXPathEquals("Value attribute is wrong.", htmlDoc, "input/@value", "");
    assertXPathFalse("No title attribute expected.", htmlDoc, "input/@title");

  }

  /**
   * Test that when the height property is set a single password input with
   * the expected type and class is rendered.
   */
  public void testInputHeight() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. A height property is set.
    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setSourcePath(
      new String[] { "/data/si/DISPLAY/dtls$password" });
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Create the Field which will tell us which renderer to invoke and what
    // data binding to use when obtaining the data for rendering.
    Field field = createField();
    setPathValue(field.getBinding().getSourcePath(), "Smi&th");

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment htmlDoc = renderToFragment(field);

    assertNotNull("The renderer output is null.", htmlDoc);
    // A HEIGHT of 4 still yields a single input, not a multi-line element.
    assertElementCount("Expected one input element.", htmlDoc, "input", 1);
    assertElementCount("Should have no children.", htmlDoc, "input/node()", 0);
    assertXPathTrue("ID attribute is wrong.", htmlDoc,
      "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", htmlDoc,
      "input/@id = input/@name");
    assertXPathFalse("No title attribute expected.", htmlDoc, "input/@title");

    assertXPathEquals("The text value is wrong.", htmlDoc, "input/@type",
      "password");
    // The whole class string is compared, so adding, removing or reordering classes breaks this
    // assertion.
    assertXPathEquals("The text value is wrong.", htmlDoc, "input/@class",
      "password bx--text-input bx--text-input--sm");

  }

  /**
   * Test that when the height property is not a number the editor still
   * renders.
   */
  public void testBadRows() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. A height property is set.
    getFieldBuilder().setParameter("HEIGHT", "bbb");
    // "bbb" is not a number; only a successful render with one input is checked, not how the
    // height is read.
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment htmlDoc = renderToFragment(createField());

    assertNotNull("The renderer output is null.", htmlDoc);
    assertElementCount("Expected one input element.", htmlDoc, "input", 1);

  }

  /**
   * Test that when the width property is set the input element width is set.
   */
  public void testInputWidth() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. A width property is set.
    getFieldBuilder().setParameter("WIDTH", "40");
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment htmlDoc = renderToFragment(createField());
    // With no WIDTH_UNITS the width is rendered as a percentage: WIDTH 40 gives "width: 40%;".
    assertXPathEquals("Width is incorrect", htmlDoc, "input/@style",
      "width: 40%;");
  }

  /**
   * Test that when the width property is not set the input element does not
   * have a width on it.
   */
  public void testInputNoWidth() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. No width property set.
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment htmlDoc = renderToFragment(createField());
    // A missing attribute converts to the empty string in XPath, so this passes whether style is
    // absent or empty.
    assertXPathEquals("Width is incorrect", htmlDoc, "input/@style", "");
  }

  /**
   * Test that when the width property is set to "50" and widthUnits set to
   * "PERCENT", the input element has a style attribute with width 50% set on
   * it.
   */
  public void testInputWidthUnitsPercent() throws Exception {

    // Set the width units parameter for the data input
    getFieldBuilder().setParameter("WIDTH", "50");
    getFieldBuilder().setParameter("WIDTH_UNITS", "PERCENT");
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Render the input
    DocumentFragment htmlDoc = renderToFragment(createField());

    // Correct style attribute should be set on the input in order to have
    // a width of 50%
    assertXPathEquals("Width is incorrect", htmlDoc, "input/@style",
      "width: 50%;");
  }

  /**
   * Test that when the width property is set to "10" and widthUnits set to
   * "CHARS", the input element has a max-width of 11ch + 2rem set on it.
   */
  public void testInputWidthUnitsChars() throws Exception {

    // Set the width units parameter for the data input
    getFieldBuilder().setParameter("WIDTH", "10");
    // CHARS produces a max-width rule, while PERCENT produces a plain width.
    getFieldBuilder().setParameter("WIDTH_UNITS", "CHARS");
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Render the input
    DocumentFragment htmlDoc = renderToFragment(createField());

    // Correct style attribute should be set on the input in order to have
    // a width of (10 + 1)ch + 2rem
    assertXPathEquals("Width is incorrect", htmlDoc, "input/@style",
      "max-width: calc(11ch + 2rem);");
  }

  /**
   * Test that when the width property is NOT set and widthUnits set to "CHARS",
   * the input element does not have a max-width attribute set on it.
   */
  public void testInputWidthUnitsWithoutWidth() throws Exception {

    // Only set width units
    getFieldBuilder().setParameter("WIDTH_UNITS", "CHARS");
    // Units on their own produce no style; a WIDTH value is needed for any width rule.
    getFieldBuilder().setDomain(getDomain("SEC_PASSWORD"));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Render the input
    DocumentFragment htmlDoc = renderToFragment(createField());

    // No style element should be set
    assertXPathEquals("Width is incorrect", htmlDoc, "input/@style", "");
  }

  /**
   * Test that when the initial focus is set to true, the input element has a
   * tabIndex of 1.
   */
  public void testInputTabIndexTrue() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. (No label property is set.)
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    // Set the renderer and domain names and data binding
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));

    // A tabindex of 1 places the input ahead of elements with no positive tabindex in keyboard
    // order.
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/DISPLAY/dtls$surname" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Create the Field which will tell us which renderer is to be invoked and
    // what data binding to use when obtaining the data for rendering.
    DocumentFragment htmlDoc = renderToFragment(createField());

    assertXPathEquals("Input tabindex is incorrect", htmlDoc, "input/@tabindex", "1");
  }

  /**
   * Test that when the initial focus is set to false, the input element does
   * not have a tabIndex.
   */
  public void testInputTabIndexFalse() throws Exception {

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path. (No label property is set.)
    getFieldBuilder().setParameter("INITIAL_FOCUS", "false");
    // Set the renderer and domain names and data binding
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));

    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/DISPLAY/dtls$surname" });

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Create the Field which will tell us which renderer is to be invoked and
    // what data binding to use when obtaining the data for rendering.
    DocumentFragment htmlDoc = renderToFragment(createField());

    // As with style, "" matches an absent tabindex, so this passes whether the attribute is
    // missing or empty.
    assertXPathEquals("Input tabindex is incorrect", htmlDoc, "input/@tabindex", "");

  }

  /**
   * Creates a sample HTML table which contains an input element which have
   * associated CSS rules. This is used by other tests to judge if the CSS rules
   * were applied correctly.
   *
   * @param fragment The XML DOM node which will contain the output document.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    Element formElement = fragment.getOwnerDocument().createElement("form");
    fragment.appendChild(formElement);

    Element tableElement = fragment.getOwnerDocument().createElement("table");
    fragment.appendChild(tableElement);

    Element bodyElement = fragment.getOwnerDocument().createElement("tbody");
    tableElement.appendChild(bodyElement);

    // Configure the field to be rendered by providing a renderer, domain name
    // and a target path.
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath(
      new String[] { "/data/si/DISPLAY/dtls$password" });
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$password" });

    // Create the Field which will tell us which renderer to invoke and what
    // data binding to use when obtaining the data for rendering.
    Field field = createField();
    // The value is written after createField because its path is read from the field's own
    // binding.
    setPathValue(field.getBinding().getSourcePath(), "Smi&th");

    // Set screenContext to been in draw edit mode
    setPathRawValue("/data/scope/page/screenContext", null);

    // Set the user preferences to null as we'll be checking the behaviour
    // when the label and error text are not set. If they are The client
    // will look for the RTS itself.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Label text goes in the first cell and the rendered field in the second, giving a two-column
    // row.
    Element rowNodeElem = fragment.getOwnerDocument().createElement("tr");
    bodyElement.appendChild(rowNodeElem);

    Element cellNodeElem = fragment.getOwnerDocument().createElement("td");
    rowNodeElem.appendChild(cellNodeElem);

    HTMLUtils.appendTextNode(cellNodeElem, "(INPUT) Surname:");

    cellNodeElem = fragment.getOwnerDocument().createElement("td");
    rowNodeElem.appendChild(cellNodeElem);

    // Create the fragment which will contain the output.
    DocumentFragment fieldFragment = renderToFragment(field);

    // Appending a DocumentFragment moves its children into the cell; the fragment node itself is
    // not inserted.
    cellNodeElem.appendChild(fieldFragment);
  }

}
