/*
 * Checks the HTML that the checkboxed select renderer builds for a string field with three
 * options. setUp configures the field builder with the options, alias and target paths, and stores
 * a desktop user agent in session scope. Each test creates the field, fills the option codes as
 * both raw and display values, and fills the alias descriptions. It then renders the field to a
 * DOM fragment and checks it with XPath. The expected shape is a div of class checkboxed-list
 * containing one fieldset, which holds a hidden input followed by one wrapper div per option.
 */
package norvora.util.client.domain.render.select;

import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.useragent.UserAgent;

import org.w3c.dom.DocumentFragment;

public class CheckboxedSelectRendererTestCase
  extends AbstractSelectRendererTestCase {

  /**
   * A desktop browser user agent string, wrapped in a UserAgent and stored in the session before
   * rendering.
   */
  private static final String SAMPLE_DESKTOP_UA_STRING = "Mozilla/5.0 (compatible; MSIE 9.0; "
    + "Windows NT 6.1; Trident/5.0)";

  protected Class<?> getRendererClass() {

    return CheckboxedSelectRenderer.class;
  }

  @Override
  protected void setUp()
    throws Exception {

    // The domain name and the builder's domain must refer to the same domain, here SVR_STRING.
    setDomainName("SVR_STRING");
    getFieldBuilder().setDomain(getDomain("SVR_STRING"));
    getFieldBuilder().setOptionsPath(
      new String[] {
        "/data/si/DISPLAY/dtls$list$codes[]"
      });
    getFieldBuilder().setOptionsAliasPath(
      new String[] {
        "/data/si/DISPLAY/dtls$list$descriptions[]"
      });
    getFieldBuilder().setTargetPath(new String[] {
      "/data/si/ACTION/dtls$status"
    });
    // The page-scoped screen context is explicitly cleared before each test.
    setPathRawValue("/data/scope/page/screenContext", null);

    // The user agent goes under the session-scoped key ua-session-key, where the renderer can read
    // it during rendering.
    setPathRawValue(
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session",
        "ua-session-key"), new UserAgent(
          SAMPLE_DESKTOP_UA_STRING));
  }

  public void testOutputCommonAttributes()
    throws Exception {

    createField();
    // Option codes are set both as raw values and as display values, so the same 1, 2, 3 are
    // visible either way.
    setPathRawValues(getField().getBinding().getOptionsPath(), "1", "2", "3");
    setPathValues(getField().getBinding().getOptionsPath(), "1", "2", "3");
    // Alias values pair with codes by index, so 1 is titled Active, 2 Closed and 3 Cancelled.
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Active",
      "Closed", "Cancelled");

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    assertXPathEquals("Class is wrong.", fragment, "div/@class",
      "checkboxed-list");

    assertElementCount("Expected one fieldset element.", fragment,
      "div/fieldset", 1);

    // Four children means the hidden input plus three option divs, one for each option.
    assertElementCount("Should have 4 children.", fragment,
      "div/fieldset/node()", 4);

    assertXPathTrue("Attribute type should exist.", fragment,
      "div/fieldset/input/@type");
    assertXPathEquals("Input type is wrong.", fragment,
      "div/fieldset/input/@type", "hidden");

    assertElementCount("Expected three checkbox elements.", fragment,
      "div/fieldset/div/div[@class=\"bx--checkbox-wrapper bx--form-item\"]//input", 3);

    // position() counts only the div children of the fieldset, so the hidden input does not shift
    // positions 1 to 3, which map to options 1 to 3.
    assertXPathEquals("Expected first option", fragment,
      "div/fieldset/div[position()=1]/div/input/@value", "1");
    assertXPathEquals("Expected second option", fragment,
      "div/fieldset/div[position()=2]/div/input/@value", "2");
    assertXPathEquals("Expected third option", fragment,
      "div/fieldset/div[position()=3]/div/input/@value", "3");

    // Each checkbox's title attribute carries the alias description for its option.
    assertXPathEquals("Expected first option", fragment,
      "div/fieldset/div[position()=1]/div/input/@title", "Active");
    assertXPathEquals("Expected second option", fragment,
      "div/fieldset/div[position()=2]/div/input/@title", "Closed");
    assertXPathEquals("Expected third option", fragment,
      "div/fieldset/div[position()=3]/div/input/@title", "Cancelled");
  }

  public void testJSAttributes()
    throws Exception {

    // Attributes are compared exactly, so the trailing space in the onchange script is part of the
    // expected value.
    final String onchangeJS = "norvora.util.toggleCheckboxedSelectStyle(this, this.parentNode) ";
    final String onfocusJS = "this.parentNode.scrollIntoView({block:\"nearest\",inline:\"nearest\"});";

    createField();
    setPathRawValues(getField().getBinding().getOptionsPath(), "1", "2", "3");
    setPathValues(getField().getBinding().getOptionsPath(), "1", "2", "3");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Active",
      "Closed", "Cancelled");

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    assertXPathEquals("Class is wrong.", fragment, "div/@class",
      "checkboxed-list");

    assertElementCount("Expected one fieldset element.", fragment,
      "div/fieldset", 1);

    assertElementCount("Should have 4 children.", fragment,
      "div/fieldset/node()", 4);

    assertXPathTrue("Attribute type should exist.", fragment,
      "div/fieldset/input/@type");
    assertXPathEquals("Input type is wrong.", fragment,
      "div/fieldset/input/@type", "hidden");

    // Every option's checkbox must carry the same onchange and onfocus scripts.
    assertXPathEquals("Expected first option", fragment,
      "div/fieldset/div[position()=1]/div/input/@onchange", onchangeJS);
    assertXPathEquals("Expected second option", fragment,
      "div/fieldset/div[position()=2]/div/input/@onchange", onchangeJS);
    assertXPathEquals("Expected third option", fragment,
      "div/fieldset/div[position()=3]/div/input/@onchange", onchangeJS);

    assertXPathEquals("Expected first option", fragment,
      "div/fieldset/div[position()=1]/div/input/@onfocus", onfocusJS);
    assertXPathEquals("Expected second option", fragment,
      "div/fieldset/div[position()=2]/div/input/@onfocus", onfocusJS);
    assertXPathEquals("Expected third option", fragment,
      "div/fieldset/div[position()=3]/div/input/@onfocus", onfocusJS);
  }

  // Produces no sample output for this renderer.
  public void createSampleHTML(DocumentFragment fragment)
    throws Exception {

  }
}
