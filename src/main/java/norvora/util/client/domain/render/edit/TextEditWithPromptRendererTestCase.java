/*
 * Tests a prompt-enabled text renderer by building a field, rendering it to a DOM fragment and
 * checking the output with XPath. Each test configures the shared field builder with parameters, a
 * domain and binding paths, and may write values into the data context. It then calls createField
 * and renders the result. setUp runs first and supplies a default PROMPT of "some.strange.value"
 * and the PERSON_SURNAME domain name, so any test that does not override PROMPT expects that
 * literal as the placeholder. createSampleHTML uses the same fixture to build a sample HTML table
 * of rendered fields.
 */
package norvora.util.client.domain.render.edit;

import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.model.FormItem;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Tests for the {@link TextEditWithPromptRenderer} class.
 */
public class TextEditWithPromptRendererTestCase
  extends AbstractEditRendererTestCase {

  @Override
  protected void setUp() throws Exception {

    // The base fixture must be set up before the builder and context are used below, or the later
    // calls would have nothing to configure.
    super.setUp();

    // Writes a raw null to this context path for every test; several tests write it again.
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // A plain PROMPT value is copied verbatim into the placeholder attribute unless DYNAMIC is
    // set, as testOutputWithMandatory shows.
    getFieldBuilder().setParameter("PROMPT", "some.strange.value");

    // The domain name is set alongside the builder's domain so both refer to PERSON_SURNAME; tests
    // that switch domains update both.
    setDomainName("PERSON_SURNAME");
  }

  @Override
  protected Class<?> getRendererClass() {

    // The base test case renders fields with this class, so every test here exercises
    // TextEditWithPromptRenderer.
    return (TextEditWithPromptRenderer.class);
  }

  public void testOutputWithoutSourceOrLabel() throws Exception {

    // With USE_DEFAULT false, no label and no source path, the expected output is a single div
    // with no value or title attribute.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // Nearly every test writes a raw null to the screen context path before rendering.
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one input element.", fragment, "div", 1);
    // Six attributes are checked by name below (type, class, id, name, dojoType, placeHolder). The
    // count of 7 allows one more that is not named here, and one extra again when isBidi() is
    // true.
    assertElementCount("Wrong number of attributes.", fragment, "div/@*",
      isBidi() ? 8 : 7);
    assertXPathEquals("Type attribute is wrong.", fragment, "div/@type",
      "text");
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
    // The id is generated, so only its prefix is checked; the name must equal it exactly.
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(div/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "div/@id = div/@name");
    assertXPathEquals("dojoType attribute is wrong.", fragment,
      "div/@dojoType", "dijit.form.TextBox");
    // The placeholder is the PROMPT value set in setUp, taken as literal text.
    assertXPathEquals("placeHolder attribute is wrong.", fragment,
      "div/@placeHolder", "some.strange.value");
    assertXPathFalse("No value attribute expected.", fragment, "div/@value");
    assertXPathFalse("No title attribute expected.", fragment, "div/@title");
  }

  public void testOutputWithCustomCSSClass() throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);
    // The configured CSS class replaces only the leading "text" token; the two bx-- classes are
    // still appended after it.
    setConfigProperty("input-css-class", "date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "date bx--text-input bx--text-input--sm");
  }

  public void testOutputWithBlankCustomCSSClass() throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);
    // An empty CSS class property is treated as unset, so the default "text" token is used, as the
    // expected class string shows.
    setConfigProperty("input-css-class", "");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
  }

  public void testOutputWithoutSourceOrLabelWithDefault() throws Exception {

    // USE_DEFAULT true adds a value attribute of "true". That raises the attribute count from 7 to
    // 8, or from 8 to 9 when isBidi() is true.
    getFieldBuilder().setParameter("USE_DEFAULT", "true");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Should have no children.", fragment, "input/node()", 0);
    assertElementCount("Expected one input element.", fragment, "div", 1);
    assertElementCount("Wrong number of attributes.", fragment, "div/@*",
      isBidi() ? 9 : 8);
    assertXPathEquals("Type attribute is wrong.", fragment, "div/@type",
      "text");
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(div/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "div/@id = div/@name");
    assertXPathEquals("Value attribute is wrong.", fragment, "div/@value",
      "true");
    assertXPathEquals("dojoType attribute is wrong.", fragment,
      "div/@dojoType", "dijit.form.TextBox");
    assertXPathEquals("placeHolder attribute is wrong.", fragment,
      "div/@placeHolder", "some.strange.value");
    // Title should only be present when a label exists.
    assertXPathFalse("No title attribute expected.", fragment, "div/@title");
  }

  public void testOutputWithoutSource() throws Exception {

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    // A LABEL adds a title attribute holding the label text: 7 attributes plus title gives 8.
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one input element.", fragment, "div", 1);
    assertElementCount("Should have no children.", fragment, "input/node()", 0);
    assertElementCount("Wrong number of attributes.", fragment, "div/@*",
      isBidi() ? 9 : 8);
    assertXPathEquals("Type attribute is wrong.", fragment, "div/@type",
      "text");
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(div/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "div/@id = div/@name");
    assertXPathFalse("No value attribute expected.", fragment, "div/@value");
    assertXPathEquals("Title attribute is wrong.", fragment, "div/@title",
      "Surname");
    assertXPathEquals("dojoType attribute is wrong.", fragment,
      "div/@dojoType", "dijit.form.TextBox");
    assertXPathEquals("placeHolder attribute is wrong.", fragment,
      "div/@placeHolder", "some.strange.value");
  }

  public void testOutputWithMandatory() throws Exception {

    // The same string is used as the PROMPT parameter and as a context path holding the real
    // prompt text.
    String promptText = "prompt.text";

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("MANDATORY", "true");
    // With DYNAMIC true, the PROMPT value is treated as a path. The placeholder asserted below is
    // the text stored at "prompt.text", not the string "prompt.text".
    getFieldBuilder().setParameter("DYNAMIC", "true");
    getFieldBuilder().setParameter("PROMPT", promptText);
    setPathValue("prompt.text","enter some text now or else");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // This context text is appended to the label in the title when MANDATORY is true, giving
    // "Surname Mandatory".
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one input element.", fragment, "div", 1);
    // Only the title is added beyond the base attributes, so the count stays 8 (9 when isBidi() is
    // true), the same as for a plain label.
    assertElementCount("Wrong number of attributes.", fragment, "div/@*",
      isBidi() ? 9 : 8);
    assertXPathEquals("Type attribute is wrong.", fragment, "div/@type",
      "text");
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(div/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "div/@id = div/@name");
    assertXPathFalse("No value attribute expected.", fragment, "div/@value");
    assertXPathEquals("Title attribute is wrong.", fragment, "div/@title",
    "Surname Mandatory");
    assertXPathEquals("dojoType attribute is wrong.", fragment,
        "div/@dojoType", "dijit.form.TextBox");
    assertXPathEquals("placeHolder attribute is wrong.", fragment,
        "div/@placeHolder", "enter some text now or else");

    // A second render reuses the same builder and context with MANDATORY false, so the title drops
    // back to the bare label.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("MANDATORY", "false");
    // The placeholder asserted for this render is the literal "test.value".
    getFieldBuilder().setParameter("PROMPT", "test.value");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one input element.", fragment, "div", 1);
    assertElementCount("Should have no children.", fragment, "input/node()", 0);
    assertElementCount("Wrong number of attributes.", fragment, "div/@*",
      isBidi() ? 9 : 8);
    assertXPathEquals("Type attribute is wrong.", fragment, "div/@type",
      "text");
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(div/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "div/@id = div/@name");
    assertXPathFalse("No value attribute expected.", fragment, "input/@value");
    assertXPathEquals("Title attribute is wrong.", fragment, "div/@title",
      "Surname");
    assertXPathEquals("dojoType attribute is wrong.", fragment,
        "div/@dojoType", "dijit.form.TextBox");
    assertXPathEquals("placeHolder attribute is wrong.", fragment,
        "div/@placeHolder", "test.value");

  }

  /**
   * When DYNAMIC is set but PROMPT is null, the renderer is expected to emit a single plain input
   * element instead of the div form.
   */
  public void testDynamicFieldNoPromptParam() throws Exception {

    String promptText = "prompt.text";

    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("DYNAMIC", "true");
    setPathValue("prompt.text","enter some text now or else");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // PROMPT is cleared last, after setUp had given it a default, so the renderer sees no prompt
    // parameter at all.
    getFieldBuilder().setParameter("PROMPT", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    // Exactly one top-level node is expected, and it is an input, so no wrapper or div may be
    // produced.
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);
    assertElementCount("Wrong input element count on fragment", fragment, "input", 1);
    assertXPathFalse("No div elmeent expected", fragment, "div");

  }

  public void testOutputWithoutSourceWithDefault() throws Exception {

    // Default value and label together add both value and title: 7 + 2 = 9 attributes, or 10 when
    // isBidi() is true.
    getFieldBuilder().setParameter("USE_DEFAULT", "true");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one input element.", fragment, "div", 1);
    assertElementCount("Should have no children.", fragment, "input/node()", 0);
    assertElementCount("Wrong number of attributes.", fragment, "div/@*",
      isBidi() ? 10 : 9);
    assertXPathEquals("Type attribute is wrong.", fragment, "div/@type",
      "text");
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(div/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "div/@id = div/@name");
    assertXPathEquals("Value attribute is wrong.", fragment, "div/@value",
      "true");
    assertXPathEquals("Title attribute is wrong.", fragment, "div/@title",
      "Surname");
    assertXPathEquals("dojoType attribute is wrong.", fragment,
      "div/@dojoType", "dijit.form.TextBox");
    assertXPathEquals("placeHolder attribute is wrong.", fragment,
      "div/@placeHolder", "some.strange.value");
  }

  public void testOutputWithSource() throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // The field must be created first because the source path is read back from its binding before
    // the value is stored.
    createField();
    // The value contains '>' so the check below confirms the raw character survives into the value
    // attribute; reading it via XPath compares the unescaped text.
    setPathValue(getField().getBinding().getSourcePath(), "Smi>th");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one input element.", fragment, "div", 1);
    assertElementCount("Should have no children.", fragment, "input/node()", 0);
    // A bound source value adds a value attribute, and there is no LABEL here, so the count is 8
    // (9 when isBidi() is true) and no title is expected.
    assertElementCount("Wrong number of attributes.", fragment, "div/@*",
      isBidi() ? 9 : 8);
    assertXPathEquals("Type attribute is wrong.", fragment, "div/@type",
      "text");
    assertXPathEquals("Class attribute is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(div/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "div/@id = div/@name");
    assertXPathEquals("Value attribute is wrong.", fragment, "div/@value",
      "Smi>th");
    assertXPathFalse("No title attribute expected.", fragment, "div/@title");
    assertXPathEquals("dojoType attribute is wrong.", fragment,
      "div/@dojoType", "dijit.form.TextBox");
    assertXPathEquals("placeHolder attribute is wrong.", fragment,
      "div/@placeHolder", "some.strange.value");
  }

  public void testBadRows() throws Exception {

    // A non-numeric HEIGHT must not stop rendering; a single div is still expected.
    getFieldBuilder().setParameter("HEIGHT", "bbb");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("Expected one input element.", fragment, "div", 1);
  }

  /**
   * Only checks that rendering with a numeric WIDTH completes without throwing.
   */
  public void testInputWidth() throws Exception {

    getFieldBuilder().setParameter("WIDTH", "40");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    renderToFragment(createField());
  }

  public void testInputTextAreaMaxLengthIgnored() throws Exception {

    // The domain name is switched together with the builder's domain below, so both name
    // STRING_20.
    setDomainName("STRING_20");

    getFieldBuilder().setDomain(getDomain("STRING_20"));
    getFieldBuilder().setParameter("WIDTH", "40");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    // The rows attribute makes the field a text-area.
    getFieldBuilder().setParameter("HEIGHT", "40");

    DocumentFragment fragment = renderToFragment(createField());

    // The empty expected string is compared against input/@maxlength on the rendered fragment.
    assertXPathEquals("Maximum size is wrong.", fragment, "input/@maxlength",
      "");
  }

  public void testInputMaxLength() throws Exception {

    setDomainName("STRING_20");

    getFieldBuilder().setDomain(getDomain("STRING_20"));
    getFieldBuilder().setParameter("WIDTH", "40");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);
    // A HEIGHT of 1 keeps the single-line form, for which a maxlength of "20" is expected on the
    // div with the STRING_20 domain.
    getFieldBuilder().setParameter("HEIGHT", "1");

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Maximum size is wrong.", fragment, "div/@maxlength",
      "20");
  }

  public void testInputNoWidth() throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    // With no WIDTH parameter, the expected style string is empty.
    assertXPathEquals("Width is wrong.", fragment, "input/@style", "");
  }

  /**
   * WIDTH 50 with WIDTH_UNITS PERCENT must render without throwing; no attribute is asserted.
   */
  public void testInputWidthUnitsPercent() throws Exception {

    getFieldBuilder().setParameter("WIDTH", "50");
    getFieldBuilder().setParameter("WIDTH_UNITS", "PERCENT");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    renderToFragment(createField());
  }

  /**
   * No target path is given, so creating or rendering the field is expected to throw a
   * ClientException.
   */
  public void testBadBinding() throws Exception {

    try {
      getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
      renderToString(createField());
      // fail throws an assertion error, which is not an Exception, so neither catch clause
      // swallows it and the test reports the failure.
      fail("Expected an exception when missing a target path.");
    } catch (ClientException e) {
      // Check the message being reported.
      assertEquals("The error message ID is wrong.", -121801, e
          .getMessageObject().getMessageID());
      assertEquals("Incorrect number of arguments.", 1, e.getMessageObject()
          .getArguments().length);
    } catch (Exception e) {
      // Any other exception type means rendering failed for a reason other than the missing
      // binding.
      fail("An unexpected exception type was thrown: " + e);
    }
  }

  /**
   * WIDTH 10 in CHARS units must render without throwing; no attribute is asserted.
   */
  public void testInputWidthUnitsChars() throws Exception {

    getFieldBuilder().setParameter("WIDTH", "10");
    getFieldBuilder().setParameter("WIDTH_UNITS", "CHARS");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    renderToFragment(createField());
  }

  /**
   * A WIDTH_UNITS value with no WIDTH is expected to add no width style.
   */
  public void testInputWidthUnitsWithoutWidth() throws Exception {

    getFieldBuilder().setParameter("WIDTH_UNITS", "CHARS");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Width is wrong.", fragment, "input/@style", "");
  }

  public void testInputClassType() throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Input class is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
  }

  /**
   * INITIAL_FOCUS true is expected to set tabindex to "1" on the div.
   */
  public void testInputTabIndexTrue() throws Exception {

    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Input tabindex is wrong.", fragment, "div/@tabindex",
      "1");
  }

  /**
   * With INITIAL_FOCUS false, the expected tabindex value is the empty string.
   */
  public void testInputTabIndexFalse() throws Exception {

    getFieldBuilder().setParameter("INITIAL_FOCUS", "false");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Input tabindex is wrong.", fragment, "input/@tabindex",
      "");
  }

  /**
   * Without the __o3jsval flag or an ONBLUR_ACTION, no onblur attribute is expected.
   */
  public void testInputNoOnBlurAndNoValidation() throws Exception {

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertElementCount("Input 'onblur' should not be present.", fragment,
      "input/@onblur", 0);
  }

  public void testInputNoOnBlurAndValidation() throws Exception {

    // Setting this page flag to "true" makes the renderer add a validation call to onblur. The
    // call is built from the domain name: "pv('PERSON_SURNAME',this);".
    setPathValue("/data/scope/page/__o3jsval", "true");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Input 'onblur' is wrong.", fragment, "div/@onblur",
      "pv('PERSON_SURNAME',this);");
  }

  public void testInputOnBlurAndNoValidation() throws Exception {

    // A custom blur action with no validation flag is copied as is, giving onblur "xxx".
    getFieldBuilder().setParameter("ONBLUR_ACTION", "xxx");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Input 'onblur' is wrong.", fragment, "div/@onblur",
      "xxx");
  }

  /**
   * With both set, the custom action comes first, then ";" and the validation call: "xxx" + ";" +
   * "pv('PERSON_SURNAME',this);".
   */
  public void testInputOnBlurAndValidation() throws Exception {

    getFieldBuilder().setParameter("ONBLUR_ACTION", "xxx");
    setPathValue("/data/scope/page/__o3jsval", "true");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Input 'onblur' is wrong.", fragment, "div/@onblur",
      "xxx;pv('PERSON_SURNAME',this);");
  }

  /**
   * A HEIGHT of 2 still yields a div with the same class string as the single-line form.
   */
  public void testTextAreaClassType() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    assertXPathEquals("Input class is wrong.", fragment, "div/@class",
      "text bx--text-input bx--text-input--sm");
  }

  public void testTextAreaWithInitialFocus() throws Exception {

    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    // Setup a text area.
    getFieldBuilder().setParameter("HEIGHT", "2");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    // Initial focus sets tabindex "1" on the div even when HEIGHT is 2.
    assertXPathEquals("Wrong tab index.", renderToFragment(createField()),
      "div/@tabindex", "1");
  }

  public void testTextAreaWithoutInitialFocus() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment = renderToFragment(createField());

    // Only one div is expected; the tabindex check targets a textarea path, which must not match.
    assertElementCount("Text area expected.", fragment, "div", 1);
    assertXPathFalse("No tabindex attribute expected.", fragment,
      "textarea/@tabindex");
  }

  public void testFormItems() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    // Rendering registers the field as a form item as well as producing markup, which the
    // assertions below read back.
    renderToFragment(createField());

    // Exactly one form item is expected from a single render.
    assertEquals("Wrong number of items", 1, getFormItems().getFormItems()
      .size());
    FormItem item = (FormItem) getFormItems().getFormItems().iterator().next();
    assertEquals("Domain name is wrong.", "PERSON_SURNAME", item
      .getDomainName());
    // No LABEL parameter was set, so the item's label is the empty string rather than null.
    assertEquals("Label is wrong.", "", item.getLabel());
    assertEquals("Target path is wrong.", "/data/si/DISPLAY/dtls$surname",
      item.getTargetPath().toString());
  }

  /**
   * Builds a form, table and tbody, then adds one row per example. Each row has a caption cell and
   * a cell holding the rendered field. The examples share this fixture, so parameter state from
   * one example can carry into the next unless the fixture is rebuilt.
   */
  @Override
  public void createSampleHTML(DocumentFragment frag) throws Exception {

    Element e, tr, tb;

    e = (Element) frag.appendChild(frag.getOwnerDocument().createElement(
      "form"));
    e = (Element) e.appendChild(frag.getOwnerDocument().createElement("table"));
    e = (Element) e.appendChild(frag.getOwnerDocument()
        .createElement("tbody"));
    // tb keeps the tbody so each example appends a new row there, while e is reused for the
    // current cell.
    tb = e;

    // Example: standard text area.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Surname");
    // HEIGHT 4 makes this first example the text-area form.
    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    createField();
    // The '&' in the value shows how markup characters appear in the rendered sample.
    setPathValue(getField().getBinding().getSourcePath(), "Smi&th");
    setPathRawValue("/data/scope/page/screenContext", null);

    tr = (Element) tb.appendChild(frag.getOwnerDocument().createElement("tr"));
    e = (Element) tr.appendChild(frag.getOwnerDocument().createElement("td"));
    HTMLUtils.appendTextNode(e, "(TEXTAREA) Surname:");
    e = (Element) tr.appendChild(frag.getOwnerDocument().createElement("td"));
    e.appendChild(renderToFragment(getField()));

    // Example: standard input - left alignment
    resetContext();
    // resetContext and a fresh setUp run before the second example so it starts again from setUp's
    // defaults rather than continuing from the first example's setup.
    setUp();
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    createField();
    // Quotes and '>' are placed in the value to show attribute escaping in the sample output.
    setPathValue(getField().getBinding().getSourcePath(), "Smi\">\"th");
    setPathRawValue("/data/scope/page/screenContext", null);

    tr = (Element) tb.appendChild(frag.getOwnerDocument().createElement("tr"));
    e = (Element) tr.appendChild(frag.getOwnerDocument().createElement("td"));
    HTMLUtils.appendTextNode(e, "(INPUT) Surname:");
    e = (Element) tr.appendChild(frag.getOwnerDocument().createElement("td"));
    e.appendChild(renderToFragment(getField()));

    // Example: comments input.
    getFieldBuilder().setParameter("LABEL", "Comments");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    Field f2 = createField();
    // No source path is set for this example, so the value is written to whatever source path f2's
    // binding reports.
    setPathValue(f2.getBinding().getSourcePath(), "Something");

    tr = (Element) tb.appendChild(frag.getOwnerDocument().createElement("tr"));
    e = (Element) tr.appendChild(frag.getOwnerDocument().createElement("td"));
    HTMLUtils.appendTextNode(e, "(INPUT) Comments:");
    e = (Element) tr.appendChild(frag.getOwnerDocument().createElement("td"));
    e.appendChild(renderToFragment(f2));

  }

}
