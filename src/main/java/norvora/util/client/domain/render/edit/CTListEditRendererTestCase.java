/*
 * Tests the code-table list edit renderer by building fields, rendering them and checking both the
 * markup and the page scripts that rendering produces. setUp fills the path data with two code
 * tables, resource texts and a desktop user agent, then installs a mock data accessor that holds
 * the widget labels and one configuration flag. Each test configures the inherited field builder,
 * calls createField, renders the field into a fragment and has the page generate its scripts into
 * a second fragment. XPath assertions then read either the field markup or the text of the
 * configuration script. Scripts from repeated renders within one test pile up in the same
 * fragment, so later checks look at positions 6, 9 and beyond. The stored screen context and user
 * agent decide whether the markup is a wrapper div or a bare select.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.useragent.UserAgent;
import norvora.util.common.util.xml.HTMLSerializer;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Test cases for {@link CTListEditRenderer}.
 */
public class CTListEditRendererTestCase extends AbstractEditRendererTestCase {

  // Mobile:
  private static final String SAMPLE_MOBILE_UA_STRING =
      "Mozilla/5.0 (iPad; U; CPU OS 4_3_5 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8L1 Safari/6533.18.5";
  // Desktop:
  private static final String SAMPLE_DESKTOP_UA_STRING =
      "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

  /**
   * Seeds the data every test reads before any field is built. super.setUp() runs first, so the
   * inherited fixture exists before these values are written into it. Both code tables hold the
   * same four entries, and 222 is the default, which is why the default-selection tests expect the
   * entry 'bbb' to be selected.
   */
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    // Display values and raw codes are paired by position, so 'aaa' is shown for code '111' and
    // 'ccc' for '333'. Option ids in the scripts join the widget id, the code and the zero-based
    // position, so 'ccc' becomes '__o3id0_333_2'.
    setPathValues("/app/ct/PersonTitle[]", "aaa", "bbb", "ccc", "ddd");
    setPathRawValues("/app/ct/PersonTitle[]", "111", "222", "333", "444");
    // A field with no source path selects this code, as testDefaultOptions expects;
    // testNoOptionSelected empties it to show that no option is then marked selected.
    setPathValue("/app/ct/PersonTitle/default", "222");

    // Seeded with the same four entries and default as the person title table; the address tooltip
    // tests use the ADDRESS_STATE domain.
    setPathValues("/app/ct/AddressState[]", "aaa", "bbb", "ccc", "ddd");
    setPathRawValues("/app/ct/AddressState[]", "111", "222", "333", "444");
    setPathValue("/app/ct/AddressState/default", "222");

    // Description for the blank entry; the blank option in the rendered scripts still carries text
    // '', as the blank-option tests assert.
    setPathValue("/text/cdej/text.select.blankoption.description",
        "Sample Blank Option");
    // Stores a desktop user agent under the session-scoped key, so fields render the desktop
    // variant unless a test replaces it; testMobileUA overwrites this same key with the mobile
    // string.
    setPathRawValue(
        ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session", "ua-session-key"),
        new UserAgent(SAMPLE_DESKTOP_UA_STRING));

    // A separate mock factory collects the resource labels and the application setting; they
    // become reachable through ClientDataAccessor once the accessor it creates is installed below.
    MockDataAccessorFactory factory = new MockDataAccessorFactory();

    // These four resource texts reappear in the third generated script as the widget labels; for
    // example the value under the close.menu key turns into closeMenu:'Close menu', as
    // testSPMComponentScript checks.
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
        "carbon.comboxbox.chose.an.item"), "Chose an item");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
        "carbon.comboxbox.clear.selection"), "Clear selection");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
        "carbon.comboxbox.close.menu"), "Close menu");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
        "carbon.comboxbox.open.menu"), "Open menu");
    // The configuration entry is stored as the string 'false', and like the labels above it is set
    // on the factory before the accessor is created from it.
    factory.setPathValue(
        APPCONFIG_RES_PATH.extendPath("dojo.amdloader.enabled"), "false");
    // Installs the accessor built from the factory; because setUp runs before each test, every
    // test starts with these labels and this setting.
    ClientDataAccessor.init(factory.newDataAccessor());
  }

  /**
   * Returns the renderer under test to the inherited fixture, which uses it for the fields this
   * class builds.
   */
  @Override
  protected Class<?> getRendererClass() {
    return CTListEditRenderer.class;
  }

  /**
   * Renders a person title field with no screen context and checks the third generated script: it
   * must call the add-on loader and pass the four labels from setUp, each resource key mapped to a
   * short name such as openMenu or selectAnItem. The field markup must be one wrapper div whose id
   * is the first widget id '__o3id0' plus '_wrapper', with a hidden input inside.
   */
  public void testSPMComponentScript() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    // Scripts are generated into this fragment, kept apart from the field's own markup fragment,
    // so the script counts cover only page scripts.
    DocumentFragment scripts = createFragment();

    // A null screen context is written so the field takes the wrapper-div form; testWidthStyle
    // shows that a context carrying bit value 1048576 yields a bare select instead.
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    // Called after rendering; in these tests the widget configuration ends up in the last of the
    // scripts produced for the field.
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()", "window.spm.requireCarbonAddons()");
    assertXPathContains("Labels are not rendered", script, "text()",
        "closeMenu:'Close menu',openMenu:'Open menu',clearSelection:'Clear selection',selectAnItem:'Chose an item'");

    // The field markup is a single top-level node; the option data and labels live in the script
    // text, not in the markup.
    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);
    // A wrapper div holding a hidden input is rendered.
    assertXPathEquals("Id should be set", fragment, "div/@id",
        "__o3id0_wrapper");
    assertXPathEquals("Hidden input is rendered", fragment,
        "div/div/input/@type", "hidden");
  }

  /**
   * Test that the forms API scripts are rendered and the component is
   * registered with it.
   *
   * @throws Exception indicates a problem, test has failed.
   */
  public void testFormEventAPIScript() throws Exception {

    // Turns the forms API on in the inherited fixture before the field is built; with it on, the
    // second script requires the forms API and adapter modules and the third registers the
    // component.
    mockEnableNorvoraFormsAPI(true);

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();

    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    createField();
    // Replaces the null screen context written above with a modal one, after createField and
    // before renderToFragment, which is the order this test exercises.
    setScreenContextToModal();

    renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    // check to ensure require of NorvoraFormsAPI and CTListEditRendererFormEventsAdapter javascript
    Node script = XPathTestUtils.selectSingle("script[2]", scripts);
    // The script element must carry exactly one attribute, its type.
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
        "text/javascript");
    // An exact match on the whole text: the forms API, the select widget and the adapter module
    // are required in that order, each as its own require call.
    assertXPathEquals("Wrong script content on firts script", script,
        "text()",
        "require([\"norvora/util/ui/form/NorvoraFormsAPI\"]);require([\"norvora/widget/FilteringSelect\"]);require([\"norvora/util/ui/form/renderer/CTListEditRendererFormEventsAdapter\"]);");

    // check to ensure the component is registered
    script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
        "text/javascript");
    // The adapter is built from the widget id '__o3id0' and the target path given to the builder,
    // which ties the registered component to the data it edits; this is a substring match, so
    // other script text may surround it.
    assertXPathContains("Wrong script content on firts script", script,
        "text()",
        "norvora.util.ui.form.NorvoraFormsAPI.registerComponent(new norvora.util.ui.form.renderer.CTListEditRendererFormEventsAdapter('__o3id0', '/data/si/ACTION/dtls$surname')); ");

  }

  /**
   * Test that the code table default option is selected when no value is set.
   *
   * @throws Exception indicates a problem, test has failed.
   */
  public void testDefaultOptions() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    setPathRawValue("/data/scope/page/screenContext", null);
    // No source path is set, so the selection comes from the code table default '222' seeded in
    // setUp, and the entry 'bbb' is the one marked selected.
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()", "window.spm.requireCarbonAddons()");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    // size: '1' is what every test without a HEIGHT parameter sees; testHeight passes '2' and sees
    // size: '2'.
    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    assertXPathContains("Wrong input id", script, "text()",
        "inputId: '__o3id0'");
    // 'bbb' is the second table entry, so its code 222 at zero-based index 1 gives the option id
    // '__o3id0_222_1'.
    assertXPathContains("Wrong option", script, "text()",
        "{ id: '__o3id0_222_1', text: 'bbb', value: '222', selected: true}");
  }

  /**
   * Test that the option matching the source value is selected.
   *
   * @throws Exception indicates a problem, test has failed.
   */
  public void testSelectedOption() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    // The source value 111 wins over the table default 222, so the first entry 'aaa' at index 0 is
    // selected instead of 'bbb'.
    setPathRawValue(dataPath, "111");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()", "window.spm.requireCarbonAddons()");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    // The validate entry is the literal script 'return true;', checked under a message that speaks
    // of the input id.
    assertXPathContains("Wrong input id", script, "text()",
        "validate: 'return true;'");
    assertXPathContains("Wrong option", script, "text()",
        "{ id: '__o3id0_111_0', text: 'aaa', value: '111', selected: true}");

    // Renders the field a second time.
    setPathRawValue(dataPath, "111");
    // The same data and builder settings are written again before a second field is built in the
    // same test.
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    createField();

    fragment = renderToFragment(getField());
    // Scripts from the second render are appended to the same fragment, so the count grows from 3
    // to 6 and the new configuration script sits at position 6.
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 6);
    script = XPathTestUtils.selectSingle("script[6]", scripts);
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()", "window.spm.requireCarbonAddons()");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    assertXPathContains("Wrong input id", script, "text()",
        "validate: 'return true;'");
    // The option id in the sixth script still starts with '__o3id0', the same widget id the first
    // field used.
    assertXPathContains("Wrong option", script, "text()",
        "{ id: '__o3id0_111_0', text: 'aaa', value: '111', selected: true}");
  }

  /**
   * Test that the label is used as the title of the widget.
   *
   * @throws Exception indicates a problem, test has failed.
   */
  public void testLabel() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // LABEL is the only title source here, and it appears unchanged as title: 'Code Z'.
    getFieldBuilder().setParameter("LABEL", "Code Z");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'Code Z'");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()", "inputId: '__o3id0'");
    // With source value 444 and no blank option, all four entries are listed in table order with
    // indices 0 to 3, and the matched substring shows selected: true on the last entry, 'ddd', and
    // on no other.
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()",
        "{ id: '__o3id0_111_0', text: 'aaa', value: '111'}, { id: '__o3id0_222_1', text: 'bbb', value: '222'}, { id: '__o3id0_333_2', text: 'ccc', value: '333'}, { id: '__o3id0_444_3', text: 'ddd', value: '444', selected: true}");
  }

  /**
   * Test the title of the widget for mandatory and dynamic fields.
   * 
   * @throws Exception indicates a problem, test has failed.
   */
  public void testMandatoryTooltip() throws Exception {

    // MANDATORY parametr > true and tooltip parameter
    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // With MANDATORY true and no DYNAMIC parameter, the title is expected to contain the TOOLTIP
    // text as given.
    getFieldBuilder().setParameter("TOOLTIP", "Code Z mandatory");
    getFieldBuilder().setParameter("MANDATORY", "true");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    // Prints the serialized script to standard output; it has no bearing on the assertions.
    System.out.print(HTMLSerializer.toString(script));
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()", "title: 'Code Z mandatory'");

    // DYNAMIC and tooltip = label value
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    // DYNAMIC true with MANDATORY false leaves the title as the tooltip 'Code Z'; from here on the
    // source and target paths are the same data path.
    getFieldBuilder().setParameter("DYNAMIC", "true");
    getFieldBuilder().setParameter("MANDATORY", "false");
    getFieldBuilder().setParameter("TOOLTIP", "Code Z");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    // Each render appends three scripts to the shared fragment, so the second field's
    // configuration script is number 6 and the third field's is number 9.
    assertElementCount("Wrong number of scripts.", scripts, "script", 6);
    script = XPathTestUtils.selectSingle("script[6]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'Code Z'");

    //DYNAMIC and tooltip > label and mandatory message
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("DYNAMIC", "true");
    getFieldBuilder().setParameter("MANDATORY", "true");
    getFieldBuilder().setParameter("TOOLTIP", "Code Z");
    // The mandatory text resource is written only for this third case; with DYNAMIC and MANDATORY
    // both true, the title is the tooltip, a space and this text, so 'Code Z' and 'mandatory DUIM'
    // give 'Code Z mandatory DUIM'.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "mandatory DUIM");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 9);
    script = XPathTestUtils.selectSingle("script[9]", scripts);
    assertXPathContains("Carbon Addon script is not renderered", script,
        "text()", "title: 'Code Z mandatory DUIM'");

  }

  /**
   * Tests that the width of the widget is set.
   *
   * @throws Exception
   *           Exception
   */
  public void testWidthStyle() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";

    setPathRawValue(dataPath, "444");
    // A screen context carrying bit value 1048576 makes the renderer emit a bare select with its
    // settings as attributes instead of the wrapper div seen with a null context, so the checks
    // below read attributes straight off the select.
    ScreenContext screenContext = new ScreenContext();
    screenContext.addContextBits(1048576);
    setPathRawValue("/data/scope/page/screenContext", screenContext);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    // WIDTH '66' becomes the inline style 'width: 66%;' on the select.
    getFieldBuilder().setParameter("WIDTH", "66");
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");

    // The field returned by createField goes straight to renderToFragment, and no scripts are
    // generated; this form is checked through the markup alone.
    DocumentFragment fragment = renderToFragment(createField());
    Node selectNode = XPathTestUtils.selectSingle("select", fragment);

    // The id and name attributes both carry the widget id '__o3id0'.
    assertElementCount("Wrong number of select nodes.", fragment, "select", 1);
    assertXPathEquals("Wrong id attribute for select.", fragment,
        "select/@id", "__o3id0");
    assertXPathEquals("Wrong name attribute for select.", fragment,
        "select/@name", "__o3id0");
    assertXPathEquals("Wrong size attribute for select.", fragment,
        "select/@size", "1");
    assertXPathEquals("Wrong style attribute for select.", fragment,
        "select/@style", "width: 66%;");
    assertXPathEquals("Wrong title attribute for select.", fragment,
        "select/@title", "Code Z");
    assertXPathEquals("Wrong class attribute for select.", fragment,
        "select/@class", "codetable");
    assertXPathEquals("Wrong dojoType attribute for select.", fragment,
        "select/@dojoType", "norvora.widget.IDXSelect");
    // Both validation message attributes must be present and empty.
    assertXPathEquals("Wrong invalidMessage attribute for select.", fragment,
        "select/@invalidMessage", "");
    assertXPathEquals("Wrong missingMessage attribute for select.", fragment,
        "select/@missingMessage", "");

    // Checks the four option elements against the table order; 4 is the one-based position of code
    // 444, the source value set above.
    checkOptionsCorrect(selectNode, 4);

  }

  /**
   * Test rendering with the CONTROL parameter set.
   *
   * @throws Exception
   *           Exception
   */
  public void testControl() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    // CONTROL TRANSFER_LIST changes the script output: only two scripts are generated and the
    // configuration sits in the second, yet the option list matches the default control.
    getFieldBuilder().setParameter("CONTROL", "TRANSFER_LIST");
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 2);
    Node script = XPathTestUtils.selectSingle("script[2]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'Code Z'");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    // The full option array is matched, including the closing bracket, so no extra entry may
    // follow 'ddd'.
    assertXPathContains("Wrong options", script, "text()",
        "[{ id: '__o3id0_111_0', text: 'aaa', value: '111'}, { id: '__o3id0_222_1', text: 'bbb', value: '222'}, { id: '__o3id0_333_2', text: 'ccc', value: '333'}, { id: '__o3id0_444_3', text: 'ddd', value: '444', selected: true} ]");
  }

  /**
   * Test that the default option is selected when a blank option is also
   * rendered.
   *
   * @throws Exception indicates a problem, test has failed.
   */
  public void testDefaultOptionSelectedWhenBlankOptionExists() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    // USE_BLANK adds an entry with id '__o3id0_blank' and empty text and value at the front, which
    // moves every code option one place on: 'bbb' goes from '__o3id0_222_1' to '__o3id0_222_2'.
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setParameter("LABEL", "Code Z");
    // Only a target path is set, so the default 222 is still selected even though the blank option
    // now comes first.
    getFieldBuilder().setTargetPath(dataPath);
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'Code Z'");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    assertXPathContains("Wrong options", script, "text()", "selected: true");
    assertXPathContains(
        "Wrong options",
        script,
        "text()",
        "[{ id: '__o3id0_blank', text: '', value: ''}, { id: '__o3id0_111_1', text: 'aaa', value: '111'}, { id: '__o3id0_222_2', text: 'bbb', value: '222', selected: true}, { id: '__o3id0_333_3', text: 'ccc', value: '333'}, { id: '__o3id0_444_4', text: 'ddd', value: '444'} ]");
  }

  /**
   * Tests that no option is selected on the html select element that is created
   * by the ctlist edit renderer when a default option is not specified.
   * @throws Exception
   */
  public void testNoOptionSelected() throws Exception {
    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    // the default option for the code table
    setPathValue("/app/ct/PersonTitle/default", "");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_DEFAULT", "true");
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setTargetPath(dataPath);
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);
    assertXPathContains("Wrong size", script, "text()", "size: '1'");

    // A negative substring check: the text must not contain selected: true anywhere, the blank
    // option included.
    assertXPathNotContains("Wrong size", script, "text()", "selected: true");

    // the code table has a default again, but USE_DEFAULT is false
    setPathValue("/app/ct/PersonTitle/default", "222");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_BLANK", "true");

    // USE_DEFAULT is switched off while the table default is 222 again; this half checks only that
    // the render adds its scripts and keeps size '1'.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setTargetPath(dataPath);
    fragment = renderToFragment(createField());
    getPage().generateScripts(scripts);
    // The three scripts from the first half remain in the fragment, so this render's configuration
    // script is the sixth.
    assertElementCount("Wrong number of scripts.", scripts, "script", 6);
    script = XPathTestUtils.selectSingle("script[6]", scripts);
    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);
    assertXPathContains("Wrong size", script, "text()", "size: '1'");
  }

  /**
   * Test that the blank option is selected when the source value is empty.
   *
   * @throws Exception indicates a problem, test has failed.
   */
  public void testBlankOptionSelected() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    // An empty source value with USE_BLANK true and USE_DEFAULT false selects the blank option, so
    // it heads the list with selected: true.
    setPathRawValue(dataPath, "");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    // Only the first child is serialized, which is the whole field markup because the fragment
    // holds one node, as asserted below.
    Node node = fragment.getFirstChild();
    // Serialization runs through a default identity Transformer into a StringWriter and is printed
    // for inspection; any exception is caught and printed, so it cannot fail the test.
    try {
      DOMSource domSource = new DOMSource(node);
      StringWriter writer = new StringWriter();
      StreamResult result = new StreamResult(writer);
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer transformer = tf.newTransformer();
      transformer.transform(domSource, result);
      System.out.println(writer.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);

    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'Code Z'");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    assertXPathContains("Wrong validate", script, "text()",
        "validate: 'return true;'");
    assertXPathContains("Wrong options", script, "text()",
        "[{ id: '__o3id0_blank', text: '', value: '', selected: true}");
  }

  /**
   * Tests rendering with the INITIAL_FOCUS parameter set.
   * @throws Exception
   */
  public void testInitialFocus() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    // With INITIAL_FOCUS true, the title, size, validate entry and option list checked below are
    // the same as in the tests without it.
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'Code Z'");

    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);

    assertXPathContains("Wrong size", script, "text()", "size: '1'");
    assertXPathContains("Wrong validate", script, "text()",
        "validate: 'return true;'");
    assertXPathContains("Wrong options", script, "text()",
        "[{ id: '__o3id0_111_0', text: 'aaa', value: '111'}, { id: '__o3id0_222_1', text: 'bbb', value: '222'}, { id: '__o3id0_333_2', text: 'ccc', value: '333'}, { id: '__o3id0_444_3', text: 'ddd', value: '444', selected: true} ]");
  }

  /**
   * Builds sample markup for the caller: a person title field with source value 444, rendered
   * between two hr elements appended to the given fragment. setUp is called directly so the path
   * data and accessor are seeded again, and the field is configured after the last of these calls.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    setPathRawValue("/data/scope/page/screenContext", null);
    setUp();
    setPathRawValue(dataPath, "444");
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);

    setUp();
    setPathRawValue(dataPath, "444");
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    // The hr elements are created from the fragment's owner document, because DOM nodes from
    // another document cannot be appended to it.
    fragment.appendChild(fragment.getOwnerDocument().createElement("hr"));
    fragment.appendChild(renderToFragment(createField()));
    fragment.appendChild(fragment.getOwnerDocument().createElement("hr"));
  }

  /**
   * Test that the field renders with and without a source path.
   *
   * @throws Exception indicates a problem, test has failed.
   */
  public void testSmoke() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    setPathRawValue(dataPath, "333");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setTargetPath(dataPath);
    // There are no assertions, so the test passes as long as this render and the next one throw
    // nothing; this first render has only a target path.
    renderToFragment(createField());

    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    // The second render adds the same data path as source path, where value 333 is stored.
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    renderToFragment(createField());
  }

  /**
   * Testing that the HEIGHT parameter sets the size and no title is rendered.
   *
   * @throws Exception
   */
  public void testHeight() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";
    DocumentFragment scripts = createFragment();
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");
    // HEIGHT '2' becomes size: '2' in the script; only two scripts are generated, and the script
    // carries no title entry even though LABEL is set.
    getFieldBuilder().setParameter("HEIGHT", "2");
    createField();

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 2);
    Node script = XPathTestUtils.selectSingle("script[2]", scripts);
    assertXPathNotContains("Wrong title", script, "text()", "title:");
    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);
    assertXPathContains("Wrong size", script, "text()", "size: '2'");
  }

  /**
   * Asserts that a select holds exactly four option children in code table order, 111/aaa to 444.
   * Positions are one-based XPath indices, so optionSelected counts from 1.
   */
  public void checkOptionsCorrect(Node selectNode, int optionSelected) {

    assertElementCount("Wrong number of children.", selectNode, "*", 4);
    assertElementCount("Wrong number of options.", selectNode, "option", 4);
    // A non-selected option must carry one attribute, its value, while the selected one carries a
    // second, selected='selected'.
    for (int i = 1; i < 4; i++) {
      if (i != optionSelected) {
        assertElementCount("Wrong number of attributes for option.",
            selectNode, "option[" + i + "]/@*", 1);
      } else {
        assertElementCount("Wrong number of attributes for option.",
            selectNode, "option[" + i + "]/@*", 2);
        assertXPathEquals("Wronng title attribute for option 1", selectNode,
            "option[" + i + "]/@selected", "selected");
      }
    }
    assertXPathEquals("Wrong value attribute for option 1", selectNode,
        "option[1]/@value", "111");
    assertXPathEquals("Wrong text value for option 1", selectNode,
        "option[1]/ text()", "aaa");
    assertXPathEquals("Wrong value attribute for option 2", selectNode,
        "option[2]/@value", "222");
    assertXPathEquals("Wrong text value for option 2", selectNode,
        "option[2]/ text()", "bbb");
    assertXPathEquals("Wrong value attribute for option 3", selectNode,
        "option[3]/@value", "333");
    assertXPathEquals("Wrong text value for option 3", selectNode,
        "option[3]/ text()", "ccc");
    assertXPathEquals("Wrong value attribute for option 4", selectNode,
        "option[4]/@value", "444");
  }

  /**
   * Same checks for a select whose blank option comes first: five options, the first with empty
   * value, title and text, then the four codes one position later than in checkOptionsCorrect, so
   * code 222 sits at position 3.
   */
  public void checkOptionsWithUseBlankCorrect(Node selectNode,
      int optionSelected) {

    assertElementCount("Wrong number of children.", selectNode, "*", 5);
    assertElementCount("Wrong number of options.", selectNode, "option", 5);
    for (int i = 1; i < 5; i++) {
      if (i != optionSelected) {
        assertElementCount("Wrong number of attributes for option.",
            selectNode, "option[" + i + "]/@*", 1);
      } else {
        assertElementCount("Wrong number of attributes for option.",
            selectNode, "option[" + i + "]/@*", 2);
        assertXPathEquals("Wrong title attribute for option 1", selectNode,
            "option[" + i + "]/@selected", "selected");
      }
    }
    assertXPathEquals("Wrong title attribute for option 1", selectNode,
        "option[1]/@title", "");
    assertXPathEquals("Wrong text value for option 1", selectNode,
        "option[1]/text()", "");
    assertXPathEquals("Wrong value attribute for option 1", selectNode,
        "option[1]/@value", "");
    assertXPathEquals("Wrong value attribute for option 2", selectNode,
        "option[2]/@value", "111");
    assertXPathEquals("Wrong text value for option 2", selectNode,
        "option[2]/ text()", "aaa");
    assertXPathEquals("Wrong value attribute for option 3", selectNode,
        "option[3]/@value", "222");
    assertXPathEquals("Wrong text value for option 3", selectNode,
        "option[3]/ text()", "bbb");
    assertXPathEquals("Wrong value attribute for option 4", selectNode,
        "option[4]/@value", "333");
    assertXPathEquals("Wrong text value for option 4", selectNode,
        "option[4]/ text()", "ccc");
    assertXPathEquals("Wrong value attribute for option 5", selectNode,
        "option[5]/@value", "444");
    assertXPathEquals("Wrong text value for option 5", selectNode,
        "option[5]/ text()", "ddd");
  }

  /**
   * Test the rendering when the UA is a mobile agent.
   *
   * @throws Exception
   */
  public void testMobileUA() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";

    // Overwrites the desktop user agent stored by setUp under the same session key, so this render
    // sees the mobile string.
    setPathRawValue(
        ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session", "ua-session-key"),
        new UserAgent(SAMPLE_MOBILE_UA_STRING));

    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");

    DocumentFragment fragment = renderToFragment(createField());

    // when rendering a mobile UA, the select element should NOT have dojoType attr
    assertElementCount("Select element should NOT have a dojoType attribute",
        fragment, "select/@dojoType", 0);

  }

  /**
   * Test the rendering when the UA is a desktop agent.
   *
   * @throws Exception
   */
  public void testDesktopUA() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";

    // Keeps the desktop user agent from setUp; with a null screen context the result is the
    // wrapper div, the counterpart of testMobileUA.
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");

    DocumentFragment fragment = renderToFragment(createField());
    assertElementCount("Wrong element count on fragment", fragment, "node()", 1);
    // A wrapper div holding a hidden input is rendered.
    assertXPathEquals("ID should be set", fragment, "div/@id",
        "__o3id0_wrapper");
    assertXPathEquals("Hidden input is rendered", fragment,
        "div/div/input/@type", "hidden");
  }

  /**
   * Test the implementation of widgetType property
   *
   * @throws Exception
   */
  public void testWidgetTypeForExternalApp() throws Exception {

    String dataPath = "/data/si/ACTION/dtls$surname";

    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");

    // With bit value 1048576 set, the select gets dojoType 'norvora.widget.IDXSelect', as in
    // testWidthStyle.
    ScreenContext screenContext = new ScreenContext();
    screenContext.addContextBits(1048576);
    setPathRawValue("/data/scope/page/screenContext", screenContext);
    DocumentFragment fragment = renderToFragment(createField());
    assertElementCount("Select element should have a dojoType attribute",
        fragment, "select/@dojoType", 1);
    assertXPathEquals("Wrong dojoType attribute for select.", fragment,
        "select/@dojoType", "norvora.widget.IDXSelect");

    // Clears that bit and adds 4096 on the same ScreenContext object, then stores it again; after
    // this change the render produces the wrapper div instead of a select.
    screenContext.clear(1048576);
    screenContext.addContextBits(4096);
    setPathRawValue("/data/scope/page/screenContext", screenContext);

    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("USE_BLANK", "true");
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "Code Z");

    //create the field
    fragment = renderToFragment(createField());
    assertXPathEquals("ID should be set", fragment, "div/@id",
        "__o3id0_wrapper");
  }

  /**
   * Test the title for address data with different MANDATORY, TOOLTIP and
   * STYLE values.
   * 
   * @throws Exception indicates a problem, test has failed.
   */
  public void testTooltipForDomainAddressData() throws Exception {

    //case 1 - MANDATORY is set and true, TOOLTIP is specified,
    //STYLE parametere is equal to "address"
    String dataPath = "/data/si/ACTION/dtls$state";
    DocumentFragment scripts = createFragment();
    // Each case writes every parameter it varies, plus the mandatory text resource, before it
    // creates its field.
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    getFieldBuilder().setParameter("TOOLTIP", "State");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    // With STYLE 'address' and MANDATORY true, the title is the tooltip, a space and the mandatory
    // text, so 'State' and 'Mandatory' give 'State Mandatory'.
    getFieldBuilder().setParameter("STYLE", "address");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    // Five cases each append three scripts, so case n reads its configuration script at position
    // 3n: 3, 6, 9, 12 and 15.
    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Wrong title", script, "text()",
        "title: 'State Mandatory'");

    //case 2 - MANDATORY is set and true, TOOLTIP is empty,
    //STYLE parametere is equal to "address"

    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    // An empty TOOLTIP gives the same title as case 1; LABEL is also 'State', so this case cannot
    // tell which of the two supplies it.
    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    getFieldBuilder().setParameter("STYLE", "address");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 6);
    script = XPathTestUtils.selectSingle("script[6]", scripts);
    assertXPathContains("Wrong title", script, "text()",
        "title: 'State Mandatory'");

    //case 3 - MANDATORY is set and true is specified, TOOLTIP is specified,
    //STYLE parametere is not specified
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    getFieldBuilder().setParameter("TOOLTIP", "State");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    // With STYLE empty the mandatory text is not appended, so the title stays 'State' even though
    // MANDATORY is true.
    getFieldBuilder().setParameter("STYLE", "");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 9);
    script = XPathTestUtils.selectSingle("script[9]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'State'");

    //case 4 - MANDATORY is set and true is specified, TOOLTIP is not specified,
    //STYLE parametere is not specified
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    getFieldBuilder().setParameter("STYLE", "");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 12);
    script = XPathTestUtils.selectSingle("script[12]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'State'");

    //case 5 - MANDATORY is false, TOOLTIP is specified
    //STYLE parametere is equal to "address"
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    getFieldBuilder().setParameter("TOOLTIP", "State");
    // MANDATORY false keeps the title 'State' even with STYLE 'address', so in these cases the
    // suffix needs both MANDATORY true and STYLE 'address'.
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    getFieldBuilder().setParameter("STYLE", "address");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 15);
    script = XPathTestUtils.selectSingle("script[15]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'State'");
  }

  /**
   * Test the title for address data that is not mandatory, with different
   * TOOLTIP and STYLE values.
   * 
   * @throws Exception indicates a problem, test has failed.
   */
  public void testTooltipForDomainAddressData2() throws Exception {

    //case 1 - TOOLTIP is empty, MANDATORY is false, STYLE is set "address"
    String dataPath = "/data/si/ACTION/dtls$state";
    DocumentFragment scripts = createFragment();
    // All three cases have MANDATORY false and expect the title 'State' whatever TOOLTIP and STYLE
    // are, matching case 5 of testTooltipForDomainAddressData.
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    // An empty TOOLTIP still yields a title, here 'State', which equals LABEL.
    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    getFieldBuilder().setParameter("STYLE", "address");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    assertElementCount("Wrong number of scripts.", scripts, "script", 3);
    Node script = XPathTestUtils.selectSingle("script[3]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'State'");

    //case 2 - TOOLTIP is specified, MANDATORY is set a false is specified ,STYLE is not specified
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    getFieldBuilder().setParameter("TOOLTIP", "State");
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    getFieldBuilder().setParameter("STYLE", "");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    // Second render in this test, so its configuration script is the sixth.
    assertElementCount("Wrong number of scripts.", scripts, "script", 6);
    script = XPathTestUtils.selectSingle("script[6]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'State'");

    //case 3 - MANDATORY is false, TOOLTIP is not specified
    //STYLE parametere is not specified
    setPathRawValue(dataPath, "444");
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setDomain(getDomain("ADDRESS_STATE"));
    getFieldBuilder().setSourcePath(dataPath);
    getFieldBuilder().setTargetPath(dataPath);
    getFieldBuilder().setParameter("LABEL", "State");
    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("Text.MandatoryField"),
        "Mandatory");
    getFieldBuilder().setParameter("STYLE", "");
    createField();

    renderToFragment(getField());
    getPage().generateScripts(scripts);
    // Third render in this test, so its configuration script is the ninth.
    assertElementCount("Wrong number of scripts.", scripts, "script", 9);
    script = XPathTestUtils.selectSingle("script[9]", scripts);
    assertXPathContains("Wrong title", script, "text()", "title: 'State'");

  }
}
