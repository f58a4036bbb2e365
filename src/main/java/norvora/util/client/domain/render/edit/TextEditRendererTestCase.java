/*
 * Exercises TextEditRenderer through the inherited edit-renderer fixture. Each test stores values
 * at data paths, configures the shared field builder with parameters, a domain and binding paths,
 * builds a field with createField, renders it to a DOM fragment and checks the output with XPath
 * assertions. The cases cover when an input or a textarea is produced, and how the title,
 * aria-label, value, style, maxlength, tabindex, onblur and dojoType attributes are derived. They
 * also cover the form item registered for the field and the scripts added to the page head. setUp
 * clears the user preferences path and names the domain before every test, and most tests also
 * null the screen context first.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Field;
import norvora.util.client.model.FormItem;
import norvora.util.client.model.internal.LiteralText;
import norvora.util.client.model.internal.PathText;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.domain.DomainException;
import norvora.util.common.path.DefaultPath;
import norvora.util.dom.html2.HTMLUtils;

import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tests share state inherited from AbstractEditRendererTestCase: the field builder, data paths and
 * config properties. Each test can change that state because JUnit runs setUp before every test
 * method.
 */
public class TextEditRendererTestCase extends AbstractEditRendererTestCase {

  /**
   * The inherited setUp runs first so that the fixture exists before the user preferences entry is
   * nulled and the domain name is set. Tests that need preferences overwrite this path, and tests
   * that use another domain call setDomainName again.
   */
  @Override
  protected void setUp() throws Exception {

    super.setUp();
    // A null entry here means the renderer finds no user preferences object. The date tests
    // replace it with a default UserPreferences, and that makes a date pattern appear in the
    // title.
    setPathRawValue("/data/scope/session/__o3uprefs",null);
    setDomainName("PERSON_SURNAME");
  }

  /**
   * Overrides the inherited hook, so the inherited fixture works with TextEditRenderer for every
   * test in this class.
   */
  @Override
  protected Class<?> getRendererClass() {

    return TextEditRenderer.class;
  }

  /**
   * USE_DEFAULT is false, there is no source path and there is no label, so the input gets neither
   * a value nor a title. Its attribute count of 5 is the baseline that later tests extend by one
   * for each extra attribute.
   */
  public void testOutputWithoutSourceOrLabel() throws Exception {

    // Nulling the screen context means no context bits are set. testWidgetTypeForExternalApp shows
    // that a set bit can add a dojoType to a single-line input, which would change the attribute
    // counts checked here.
    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    // Only a target path is bound, so there is no source value to show in the input.
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // createField builds a field from the builder's current settings. The fragment's children are
    // the renderer's top-level nodes, so a relative XPath such as input selects a direct child of
    // the fragment.
    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the name.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(5));

    // The attributes are fixed apart from the name.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    // The id is generated with the __o3id prefix, and the name must equal it. The HTML name
    // attribute is therefore the generated id, not the target path.
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    // An assertXPathFalse on an attribute path passes only when the node-set is empty, that is,
    // when the attribute is absent.
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathFalse("No title attribute expected.", dom, "input/@title");
  }

  /**
   * The LiteralText title's text is copied as-is into the title attribute. That adds one attribute
   * to the baseline, which gives the 6 below.
   */
  public void testLabelSpecifiedByLiteralTitleText() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // A LiteralText carries fixed text and is not looked up anywhere, unlike the PathText used in
    // testLabelSpecifiedByPathTitleText.
    LiteralText titleText = new LiteralText();
    titleText.setText("The Field Label");
    getFieldBuilder().setTitleText(titleText);

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the id, name and title.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the id, name and title.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Wrong title attribute.", dom, "input/@title", "The Field Label");
  }

  /**
   * Setting a plain title on the builder gives the same title attribute and the same count as the
   * LiteralText title in the previous test.
   */
  public void testLabelSpecifiedByFieldTitle() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    getFieldBuilder().setTitle("The Field Label");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the id, name and title.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the id, name and title.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Wrong title attribute.", dom, "input/@title", "The Field Label");
  }

  /**
   * A PathText title is resolved against the data when the field is rendered. The string stored at
   * /surnameField/title therefore becomes the title attribute.
   */
  public void testLabelSpecifiedByPathTitleText() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    // The title value must be stored before rendering. The PathText below only holds the path, and
    // rendering reads whatever is stored there at that moment.
    setPathValue("/surnameField/title", "The Field Label");

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    PathText titleText = new PathText();
    titleText.setPath(new DefaultPath("/surnameField/title"));
    getFieldBuilder().setTitleText(titleText);

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the id, name and title.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the id, name and title.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Wrong title attribute.", dom, "input/@title", "The Field Label");
  }

  /**
   * A default UserPreferences object is present and the field has a date domain. The title becomes
   * the LABEL parameter, a space, and the date pattern: LABEL "Start Date" gives "Start Date
   * d/M/yyyy", and the field title "Start Date Date" is not used.
   */
  public void testLabelWhenTheFieldIsADate() throws Exception {

    // A freshly built UserPreferences is expected to give the d/M/yyyy pattern that the assertion
    // below looks for.
    UserPreferences prefs = new UserPreferences();

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", prefs);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    getFieldBuilder().setTitle("Start Date Date");
    // The date domain and the date target path replace the surname settings made above, so the
    // field built below is a date field. The test relies on a later builder call overriding an
    // earlier one.
    getFieldBuilder().setDomain(getDomain("SVR_DATE"));
    // The date domain is also passed to the builder as its user object, in addition to being the
    // field's domain.
    getFieldBuilder().setUserObject(getDomain("SVR_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
    getFieldBuilder().setParameter("LABEL", "Start Date");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the id, name and date.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the id, name and date.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("tooltip attribute.", dom, "input/@title", "Start Date d/M/yyyy");
  }

  /**
   * An empty LABEL does not override the title. The tooltip falls back to the field title: "Start
   * Date Date" plus a space and the pattern.
   */
  public void testLabelWhenTheFieldIsADateAndLabelIsEmpty() throws Exception {

    UserPreferences prefs = new UserPreferences();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", prefs);
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    getFieldBuilder().setTitle("Start Date Date");
    getFieldBuilder().setDomain(getDomain("SVR_DATE"));
    getFieldBuilder().setUserObject(getDomain("SVR_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
    // An empty string, not a missing parameter. The next test checks null separately and expects
    // the same fallback.
    getFieldBuilder().setParameter("LABEL", "");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the id, name and date.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the id, name and date.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("tooltip attribute.", dom, "input/@title", "Start Date Date d/M/yyyy");
  }

  /**
   * A null LABEL acts like an empty one: the result is the field title followed by the date
   * pattern.
   */
  public void testLabelWhenTheFieldIsADateAndLabelIsNull() throws Exception {

    UserPreferences prefs = new UserPreferences();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",prefs);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    getFieldBuilder().setTitle("Start Date Date");
    getFieldBuilder().setDomain(getDomain("SVR_DATE"));
    getFieldBuilder().setUserObject(getDomain("SVR_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
    getFieldBuilder().setParameter("LABEL", null);

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the id, name and date.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the id, name and date.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("tooltip attribute.", dom, "input/@title", "Start Date Date d/M/yyyy");
  }

  /**
   * Here LABEL equals the field title, so the expected text matches the fallback cases. The
   * assertion cannot tell whether LABEL or the title supplied it.
   */
  public void testWrongLabelWhenTheFieldIsADate() throws Exception {

    UserPreferences prefs = new UserPreferences();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",prefs);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    getFieldBuilder().setTitle("Start Date Date");
    getFieldBuilder().setDomain(getDomain("SVR_DATE"));
    getFieldBuilder().setUserObject(getDomain("SVR_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
    getFieldBuilder().setParameter("LABEL", "Start Date Date");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the id, name and date.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the id, name and date.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("tooltip attribute is wrong.", dom, "input/@title",
      "Start Date Date d/M/yyyy");
  }

  /**
   * The input-css-class config property replaces the first class token, text, with date, while the
   * two bx-- size classes stay. Only the class attribute is checked here.
   */
  public void testOutputWithCustomCSSClass() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // This is set on the fixture's configuration, not as a builder parameter, and the renderer
    // reads it when createField's result is rendered below.
    setConfigProperty("input-css-class", "date");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element and the correct class.
    assertNotNull("The renderer output is null.", dom);
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "date bx--text-input bx--text-input--sm");
  }

  /**
   * A non-empty dojo-type config property is copied unchanged into a dojoType attribute on the
   * input.
   */
  public void testOutputWithDojoType() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setConfigProperty("dojo-type", "dijit/form/DateTextBox");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element and the correct dojoType.
    assertNotNull("The renderer output is null.", dom);
    assertXPathEquals("Class attribute is wrong.", dom, "input/@dojoType",
      "dijit/form/DateTextBox");

    // If this test is run under BIDI we check that the BTD is still set.
    if (isBidi()) {
      // getField returns the field built above, so this second render, to a string, uses the same
      // settings. The string output must contain the text of getBTD().
      assertContains("Wrong BTD", getBTD().toString(), renderToString(getField()));
    }
  }

  /**
   * An empty dojo-type value is handled like no value: the dojoType attribute is left out
   * entirely.
   */
  public void testOutputWithBlankDojoType() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    setConfigProperty("dojo-type", "");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element without the dojoType attribute.
    assertNotNull("The renderer output is null.", dom);
    assertXPathFalse("No dojoType attribute expected.", dom, "input/@dojoType");
  }

  /**
   * No dojo-type property is set at all in this test. The output must again carry no dojoType
   * attribute.
   */
  public void testOutputWithNullDojoType() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element without the dojoType attribute.
    assertNotNull("The renderer output is null.", dom);
    assertXPathFalse("No dojoType attribute expected.", dom, "input/@dojoType");
  }

  /**
   * With USE_DEFAULT true and no source path, the renderer writes value="true". This extra
   * attribute raises the count from the baseline of 5 to 6, while the title stays absent.
   */
  public void testOutputWithoutSourceOrLabelWithDefault() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("USE_DEFAULT", "true");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the value.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathEquals("Value attribute is wrong.", dom, "input/@value", "true");
    assertXPathFalse("No title attribute expected.", dom, "input/@title");
  }

  /**
   * The LABEL parameter becomes the title attribute unchanged. With no value attribute, the count
   * is the baseline plus one.
   */
  public void testOutputWithoutSource() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the value.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Surname");
  }

  /**
   * MANDATORY true appends a space and the text stored at /text/cdej/Text.MandatoryField to the
   * title. The second half switches MANDATORY to false and expects the bare label, so the suffix
   * follows the flag.
   */
  public void testOutputWithMandatory() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("MANDATORY", "true");
    getFieldBuilder().setParameter("DYNAMIC", "true");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // The mandatory suffix is read from this path, so it must be stored before rendering. With
    // "Mandatory" stored, LABEL "Surname" becomes "Surname Mandatory".
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    DocumentFragment dom = renderToFragment(createField());
    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the value.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Surname Mandatory");

    // This second render in the same test builds a new field after changing MANDATORY to false.
    // The other parameters are set again with the same values.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("MANDATORY", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // createField is called again, so this field reflects the builder's current settings rather
    // than the first field.
    dom = renderToFragment(createField());
    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);
    // The attributes are fixed apart from the value.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Surname");
  }

  /**
   * Label and default together add both a title and a value to the baseline of 5, which gives 7.
   */
  public void testOutputWithoutSourceWithDefault() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("USE_DEFAULT", "true");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed apart from the value.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(7));

    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathEquals("Value attribute is wrong.", dom, "input/@value", "true");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Surname");

    // Runs the inherited bidi check on the same rendered fragment.
    assertBidiInput(dom);
  }

  /**
   * With a source path bound, the input's value comes from the data stored at that path. A
   * separate target path receives the input.
   */
  public void testOutputWithSource() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // createField must run before the value is stored, because the source path is read back from
    // the built field's binding. The same field object is then rendered.
    createField();
    // The value contains a markup-reserved character. The assertion reads the attribute back
    // through the DOM, so it checks that the value arrives unchanged, however it was escaped on
    // output.
    setPathValue(getField().getBinding().getSourcePath(), "Smi>th");
    DocumentFragment dom = renderToFragment(getField());

    // The page should produce an HTML input element with the correct
    // attributes.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathEquals("Value attribute is wrong.", dom, "input/@value", "Smi>th");
    // A source value alone does not produce a title.
    assertXPathFalse("No title attribute expected.", dom, "input/@title");
    assertBidiInput(dom);
  }

  /**
   * A HEIGHT above 1 switches the output to a textarea whose rows equal HEIGHT. The source value
   * becomes its single text child instead of a value attribute.
   */
  public void testTextAreaWithSource() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    createField();
    // The ampersand checks escaping. The XPath read of text() compares parsed text, so "Smi&th"
    // must survive the round trip.
    setPathValue(getField().getBinding().getSourcePath(), "Smi&th");
    DocumentFragment dom = renderToFragment(getField());

    // The page should produce an HTML text area element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one text area element.", dom, "textarea", 1);
    // Exactly one child, and it is a text node, so the textarea holds no nested markup.
    assertElementCount("Should have one child.", dom, "textarea/node()", 1);
    assertElementCount("Should have one child text node.", dom, "textarea/text()", 1);
    assertElementCount("Wrong number of attributes.", dom, "textarea/@*", attrNumber(6));
    assertXPathEquals("The text value is wrong.", dom, "textarea/text()", "Smi&th");
    assertXPathEquals("Rows attribute is wrong.", dom, "textarea/@rows", "4");
    // No width was given, so 20 is the column count the renderer uses by default.
    assertXPathEquals("Cols attribute is wrong.", dom, "textarea/@cols", "20");
    assertXPathEquals("Class attribute is wrong.", dom, "textarea/@class",
      "text bx--text-area bx--text-area--v2");
    assertXPathTrue("ID attribute is wrong.", dom,
      "starts-with(textarea/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "textarea/@id = textarea/@name");
    assertXPathFalse("No title attribute expected.", dom, "textarea/@title");
  }

  /**
   * With no source value, the fragment's only child is a text node that holds the textarea markup,
   * not a textarea element. The assertions therefore search that string for attribute substrings.
   */
  public void testTextAreaWithoutSource() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML text area element.
    assertNotNull("The renderer output is null.", dom);
    // child::text() selects the text children of the fragment itself, and exactly one is expected.
    assertElementCount("Expected one text area element.", dom, "child::text()", 1);
    assertXPathFalse("Should have no text.", dom, "child::text()/node()");
    assertXPathContains("rows attribute is wrong.", dom, "child::text()", "rows=\"4\"");
    assertXPathContains("cols attribute is wrong.", dom, "child::text()", "cols=\"20\"");
    assertXPathContains("class attribute is wrong.", dom, "child::text()",
      "class=\"text bx--text-area bx--text-area--v2\"");
    // An exact id can be matched here because the test expects the id counter to be at 0 for the
    // first field rendered in it. Element-based tests only check the prefix.
    assertXPathContains("id attribute is wrong.", dom, "child::text()", "id=\"__o3id0\"");
    assertXPathContains("name attribute is wrong.", dom, "child::text()", "name=\"__o3id0\"");
    assertXPathContains("title attribute is wrong.", dom, "child::text()", "title=\"Surname\"");
    // The closing tag shows the markup string holds a whole element, not just its start tag.
    assertXPathContains("Name attribute is wrong.", dom, "child::text()", "</textarea>");
  }

  /**
   * There is no LABEL, so the cluster title stored at /data/scope/page/clusterTitle is expected to
   * be resolved through the bundle stored at o3_pb. The resolved text, CommentTitle, is written as
   * the aria-label.
   */
  public void testTextAreaAriaLabel() throws Exception {

    // Bidi is a setting read and written through static BidiUtils calls. It is saved and then
    // turned off, so no bidi-specific output enters the markup string.
    boolean bidi = BidiUtils.isBidi();
    BidiUtils.setBidi(false);
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    setPathValue("/data/scope/page/clusterTitle", "Comments.Title");
    // The bundle is loaded from the classpath under this test class's fully qualified name. It
    // supplies the text for the cluster title key.
    setPathRawValue("/data/scope/page/o3_pb",
      ResourceBundle.getBundle("norvora.util.client.domain.render.edit.TextEditRendererTestCase"));

    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML text area element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one text area element.", dom, "child::text()", 1);
    assertXPathFalse("Should have no text.", dom, "child::text()/node()");
    assertXPathContains("rows attribute is wrong.", dom, "child::text()", "rows=\"4\"");
    assertXPathContains("cols attribute is wrong.", dom, "child::text()", "cols=\"20\"");
    assertXPathContains("class attribute is wrong.", dom, "child::text()",
      "class=\"text bx--text-area bx--text-area--v2\"");
    assertXPathContains("id attribute is wrong.", dom, "child::text()", "id=\"__o3id0\"");
    assertXPathContains("name attribute is wrong.", dom, "child::text()", "name=\"__o3id0\"");
    // The failure message includes the whole rendered markup, so a mismatch shows what was
    // actually produced.
    assertXPathContains("aria-label attribute is invalid: " + XPathTestUtils
      .evaluateString("child::text()", dom), dom, "child::text()",
      "aria-label=\"CommentTitle\"");
    assertXPathContains("Name attribute is wrong.", dom, "child::text()", "</textarea>");
    // Restores the saved setting, so the tests that run later see the bidi value they started
    // with.
    BidiUtils.setBidi(bidi);
  }

  /**
   * With neither a cluster title nor a bundle stored, no aria-label is written at all.
   */
  public void testTextAreaAriaLabelWithNoParentTitle() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML text area element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one text area element.", dom, "child::text()", 1);
    assertXPathFalse("Should have no text.", dom, "child::text()/node()");
    assertXPathContains("rows attribute is wrong.", dom, "child::text()", "rows=\"4\"");
    assertXPathContains("cols attribute is wrong.", dom, "child::text()", "cols=\"20\"");
    assertXPathContains("class attribute is wrong.", dom, "child::text()",
      "class=\"text bx--text-area bx--text-area--v2\"");
    assertXPathContains("id attribute is wrong.", dom, "child::text()", "id=\"__o3id0\"");
    assertXPathContains("name attribute is wrong.", dom, "child::text()", "name=\"__o3id0\"");
    assertXPathNotContains("aria-label should not be present.\"", dom, "child::text()",
      "aria-label=");
    assertXPathContains("Name attribute is wrong.", dom, "child::text()", "</textarea>");
  }

  /**
   * A LABEL is set, so it becomes the title and no aria-label is written, even though a cluster
   * title and a bundle are present.
   */
  public void testTextAreaAriaLabelWithFieldTitle() throws Exception {

    boolean bidi = BidiUtils.isBidi();
    BidiUtils.setBidi(false);
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    setPathValue("/data/scope/page/clusterTitle", "Comments.Title");
    setPathRawValue("/data/scope/page/o3_pb",
      ResourceBundle.getBundle("norvora.util.client.domain.render.edit.TextEditRendererTestCase"));

    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setParameter("LABEL", "Comments");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML text area element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one text area element.", dom, "child::text()", 1);
    assertXPathFalse("Should have no text.", dom, "child::text()/node()");
    assertXPathContains("rows attribute is wrong.", dom, "child::text()", "rows=\"4\"");
    assertXPathContains("cols attribute is wrong.", dom, "child::text()", "cols=\"20\"");
    assertXPathContains("class attribute is wrong.", dom, "child::text()",
      "class=\"text bx--text-area bx--text-area--v2\"");
    assertXPathContains("id attribute is wrong.", dom, "child::text()", "id=\"__o3id0\"");
    assertXPathContains("name attribute is wrong.", dom, "child::text()", "name=\"__o3id0\"");
    assertXPathContains("title attribute is wrong.", dom, "child::text()", "title=\"Comments\"");
    assertXPathNotContains("aria-label should not be present.", dom, "child::text()",
      "aria-label=");
    assertXPathContains("Name attribute is wrong.", dom, "child::text()", "</textarea>");
    BidiUtils.setBidi(bidi);
  }

  /**
   * With USE_DEFAULT true, the assertions treat the output as a real textarea element, unlike
   * testTextAreaWithoutSource. Its text is the default value "true" and its title is the LABEL.
   */
  public void testTextAreaWithoutSourceWithDefault() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs",null);

    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setParameter("USE_DEFAULT", "true");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML text area element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one text area element.", dom, "textarea", 1);
    assertElementCount("Wrong number of children.", dom, "textarea/node()", 1);
    assertXPathEquals("Wrong value.", dom, "textarea/text()", "true");
    assertXPathEquals("Rows attribute is wrong.", dom, "textarea/@rows", "4");
    assertXPathEquals("Cols attribute is wrong.", dom, "textarea/@cols", "20");
    assertXPathTrue("ID attribute is wrong.", dom,
      "starts-with(textarea/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "textarea/@id = textarea/@name");
    assertXPathEquals("Title attribute is wrong.", dom, "textarea/@title", "Surname");
    assertXPathEquals("Class attribute is wrong.", dom, "textarea/@class",
      "text bx--text-area bx--text-area--v2");
  }

  /**
   * HEIGHT "bbb" cannot be parsed as a number. Rendering must still succeed, and the output is a
   * single-line input.
   */
  public void testBadRows() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("HEIGHT", "bbb");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    // When an exception occurs when parsing the parameter, one row is assumed.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
  }

  /**
   * A WIDTH without WIDTH_UNITS is taken as a percentage: 40 becomes "width: 40%;" in the style
   * attribute.
   */
  public void testInputWidth() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("WIDTH", "40");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Width is wrong.", dom, "input/@style", "width: 40%;");
  }

  public void testInputTextAreaMaxLengthIgnored() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // Both the fixture's domain name and the builder's domain switch to STRING_20, so that
    // domain's length limit is the one that applies.
    setDomainName("STRING_20");

    getFieldBuilder().setDomain(getDomain("STRING_20"));
    getFieldBuilder().setParameter("WIDTH", "40");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // 40 rows, the STRING_20 domain max length is 20 characters
    getFieldBuilder().setParameter("HEIGHT", "40");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Maximum size is wrong.", dom, "input/@maxlength", "");
  }

  /**
   * HEIGHT 1 keeps a single-line input, and the input carries the domain's maximum length of 20 as
   * maxlength.
   */
  public void testInputMaxLength() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    setDomainName("STRING_20");

    getFieldBuilder().setDomain(getDomain("STRING_20"));
    getFieldBuilder().setParameter("WIDTH", "40");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    getFieldBuilder().setParameter("HEIGHT", "1");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Maximum size is wrong.", dom, "input/@maxlength", "20"); // Max
                                                                                // length
                                                                                // of
                                                                                // domain
  }

  /**
   * Without WIDTH, no style attribute is written. Comparing against an empty string passes because
   * the string value of an absent attribute is empty in XPath.
   */
  public void testInputNoWidth() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Width is wrong.", dom, "input/@style", "");
  }

  /**
   * PERCENT units produce the same form as giving no units: 50 becomes "width: 50%;".
   */
  public void testInputWidthUnitsPercent() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("WIDTH", "50");
    getFieldBuilder().setParameter("WIDTH_UNITS",
      "PERCENT");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Width is wrong.", dom, "input/@style", "width: 50%;");
  }

  /**
   * A missing target path must cause a client exception.
   *
   * @throws Exception
   */
  public void testBadBinding() throws Exception {

    // Only a domain is set, with no target or source path. Building or rendering must then throw a
    // ClientException with message ID -121801 and exactly one message argument.
    try {

      // I shouldn't define a target or a source
      getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));

      // If this call returns normally, the fail below runs and the test fails.
      renderToString(createField());
      fail("Expected an exception when missing a target path.");
    } catch (ClientException ex) {

      assertEquals("The error message ID is wrong.", -121801, ex.getMessageObject().getMessageID());
      assertEquals("Incorrect number of arguments.", 1, ex.getMessageObject().getArguments().length);

    } catch (Exception e) {
      fail("An unexpected exception type was thrown: " + e);
    }
  }

  /**
   * CHARS units replace the percentage width with a max-width rule written as a CSS calc in ch
   * units.
   */
  public void testInputWidthUnitsChars() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("WIDTH", "10");
    getFieldBuilder().setParameter("WIDTH_UNITS",
      "CHARS");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    /*
     * For a total width of 10 characters, the max-width CSS function
     * will have 11 characters. 2rem is also added to the calc.
     */
    assertXPathEquals("Width is wrong.", dom, "input/@style",
      "max-width: calc(11ch + 2rem);");
  }

  /**
   * WIDTH_UNITS alone has no effect: with no WIDTH, no style attribute is written.
   */
  public void testInputWidthUnitsWithoutWidth() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("WIDTH_UNITS",
      "CHARS");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Width is wrong.", dom, "input/@style", "");
  }

  /**
   * With no class configured, a single-line input gets the text class followed by the two bx--
   * input size classes.
   */
  public void testInputClassType() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // The domain's class is the default.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Input class is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
  }

  // tab index is 1
  public void testInputTabIndexTrue() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // get field's format with initial focus
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Input tabindex is wrong.", dom, "input/@tabindex", "1");
  }

  // tab index is not set
  public void testInputTabIndexFalse() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // get field's format with no initial focus
    getFieldBuilder().setParameter("INITIAL_FOCUS", "false");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Input tabindex is wrong.", dom, "input/@tabindex", "");
  }

  // no onblur activity
  public void testInputNoOnBlurAndNoValidation() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // Get attribute list for field's target.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertElementCount("Input 'onblur' should not be present.", dom, "input/@onblur", 0);
  }

  // validation only
  public void testInputNoOnBlurAndValidation() throws Exception {

    // Storing "true" at __o3jsval makes the renderer write an onblur that calls pv with the domain
    // name and the element itself.
    setPathRawValue("/data/scope/page/screenContext", null);

    // Enable client-side validation.
    setPathValue("/data/scope/page/__o3jsval", "true");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Input 'onblur' is wrong.", dom, "input/@onblur",
      "pv('PERSON_SURNAME',this);");
  }

  // onblur only
  public void testInputOnBlurAndNoValidation() throws Exception {

    // An ONBLUR_ACTION is copied into onblur as it stands when validation is off.
    setPathRawValue("/data/scope/page/screenContext", null);

    // get field's format with onblur action element
    getFieldBuilder().setParameter("ONBLUR_ACTION", "xxx");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Input 'onblur' is wrong.", dom, "input/@onblur", "xxx");
  }

  // onblur and validation only
  public void testInputOnBlurAndValidation() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // get field's format with onblur action element
    getFieldBuilder().setParameter("ONBLUR_ACTION", "xxx");
    // Enable client-side validation.
    setPathValue("/data/scope/page/__o3jsval", "true");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Input 'onblur' is wrong.", dom, "input/@onblur",
      "xxx;pv('PERSON_SURNAME',this);");
  }

  /**
   * HEIGHT 2 is enough to switch to a textarea. Its classes differ from the input's: bx--text-area
   * and bx--text-area--v2.
   */
  public void testTextAreaClassType() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setParameter("HEIGHT", "2");
    // The domain's class is the default.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertXPathEquals("Input class is wrong.", dom, "textarea/@class",
      "text bx--text-area bx--text-area--v2");
  }

  // With initial focus the tab index is "1"
  public void testTextAreaWithInitialFocus() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // Get field's format with an initial focus
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    assertXPathEquals("Wrong tab index.", renderToFragment(createField()),
      "textarea/@tabindex", "1");
  }

  // Without initial focus no tab index is included
  public void testTextAreaWithoutInitialFocus() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    // Get field's format with no initial focus
    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertElementCount("Text area expected.", dom, "textarea", 1);
    assertXPathFalse("No tabindex attribute expected.", dom, "textarea/@tabindex");
  }

  /**
   * Rendering registers exactly one form item. It carries the domain name, the target path, and an
   * empty label, because no LABEL is given.
   */
  public void testFormItems() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    renderToFragment(createField());

    assertEquals("Wrong number of items", 1, getFormItems().getFormItems().size());

    FormItem formItem = (FormItem) getFormItems().getFormItems().iterator().next();

    assertEquals("Domain name is wrong.", "PERSON_SURNAME", formItem.getDomainName());
    // An empty string, not null, is expected when no label is set.
    assertEquals("Label is wrong.", "", formItem.getLabel());
    assertEquals("Target path is wrong.", "/data/si/DISPLAY/dtls$surname",
      formItem.getTargetPath().toString());
  }

  /**
   * Four renders use one ScreenContext object. With the first context bit set, a two-row field is
   * checked only to be a textarea, while a single-line input gets dojoType idx.form.TextBox. After
   * that bit is cleared and a different one added, neither element gets a dojoType.
   */
  public void testWidgetTypeForExternalApp() throws Exception {

    // Create screen context where external app is set to true.
    ScreenContext screenContext = new ScreenContext();
    // Context bits are passed as an int array and used as given.
    screenContext.addContextBits(new int[] {
      1048576});
    setPathRawValue("/data/scope/page/screenContext", screenContext);

    getFieldBuilder().setParameter("HEIGHT", "2");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    DocumentFragment dom = renderToFragment(createField());

    assertElementCount("Text area expected.", dom, "textarea", 1);

    // The builder settings are set again with HEIGHT 1, so the next createField yields a
    // single-line input under the same screen context.
    getFieldBuilder().setParameter("HEIGHT", "1");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    dom = renderToFragment(createField());

    assertElementCount("Text input field expected.", dom, "input", 1);
    assertXPathEquals("Wrong dojoType attribute for text input field.", dom,
      "input/@dojoType", "idx.form.TextBox");

    // New screen context where modal is set to true.
    screenContext.clear(new int[] {
      1048576});
    // The same object is changed in place: the earlier bit was cleared and a new one is added
    // here. The object is then stored at the path again before the next render.
    screenContext.addContextBits(new int[] {
      4096});
    setPathRawValue("/data/scope/page/screenContext", screenContext);

    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    dom = renderToFragment(createField());

    assertElementCount("Text area expected.", dom, "textarea", 1);
    // An empty expected string passes when the attribute is absent.
    assertXPathEquals("The dojoType attribute on text area shoud not be set",
      dom, "textarea/@dojoType", "");

    getFieldBuilder().setParameter("HEIGHT", "1");
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/DISPLAY/dtls$surname");

    dom = renderToFragment(createField());

    assertElementCount("Text input field expected", dom, "input", 1);
    assertXPathEquals("The dojoType attribute on text input field shoud not be set",
      dom, "input/@dojoType", "");
  }

  /**
   * The helper prepares a field that is conditionally mandatory but not mandatory. Storing the key
   * Address.Description under the address format path adds an aria-label. It is made of the label,
   * a space, and the resource text the helper stored under that key, which brings the count to 7.
   */
  public void testAriaLabelWhenConditionalMandatoryIsTrue() throws Exception {

    setPathValuesAndFieldParameters();

    // The format entry holds the resource key, not the text. The text itself is the one the helper
    // stored under CDEJ_RESOURCES_PATH.
    setPathValue(ClientPaths.ADDRESS_FORMAT_PATH + "/description",
      "Address.Description");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes are fixed with the aria-label.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(7));

    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Street 1");
    assertXPathEquals("Aria-label attribute is wrong.", dom, "input/@aria-label",
      "Street 1 Please enter at least Apt/Suite or Street 1");
  }

  /**
   * CONDITIONAL_MANDATORY is switched off after the helper set it to true. Nothing is stored under
   * the address format path, and no aria-label is expected.
   */
  public void testAriaLabelWhenConditionalMandatoryIsFalse() throws Exception {

    setPathValuesAndFieldParameters();

    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH + "/Address.Description",
      "Please enter at least Apt/Suite or Street 1");

    // This overrides the helper's "true" before createField, because the builder keeps the last
    // value set for a parameter.
    getFieldBuilder().setParameter("CONDITIONAL_MANDATORY", "false");

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes should not have the aria-label attribute.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the value.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Street 1");
    assertXPathEquals("Aria-label attribute is wrong.", dom, "input/@aria-label", "");
  }

  /**
   * The flag is true, but nothing is stored under the address format path, so the aria-label is
   * left out and the count stays at 6.
   */
  public void testAriaLabelWhenConditionalMandatoryIsTrueButDescriptionNotSetInFormat()
    throws Exception {

    setPathValuesAndFieldParameters();

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes should not have the aria-label attribute.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the value.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Street 1");
    assertXPathEquals("Aria-label attribute is wrong.", dom, "input/@aria-label", "");
  }

  /**
   * Uses only the shared helper and expects the same output as the previous test: a title of
   * Street 1 and no aria-label.
   */
  public void testAriaLabelWhenConditionalMandatoryDescriptionIsEmpty() throws Exception {

    setPathValuesAndFieldParameters();

    DocumentFragment dom = renderToFragment(createField());

    // The page should produce an HTML input element.
    assertNotNull("The renderer output is null.", dom);
    assertElementCount("Expected one input element.", dom, "input", 1);
    assertElementCount("Should have no children.", dom, "input/node()", 0);

    // The attributes should not have the aria-label attribute.
    assertElementCount("Wrong number of attributes.", dom, "input/@*", attrNumber(6));

    // The attributes are fixed apart from the value.
    assertXPathEquals("Type attribute is wrong.", dom, "input/@type", "text");
    assertXPathEquals("Class attribute is wrong.", dom, "input/@class",
      "text bx--text-input bx--text-input--sm");
    assertXPathTrue("ID attribute is wrong.", dom, "starts-with(input/@id, '__o3id')");
    assertXPathTrue("Name attribute is wrong.", dom, "input/@id = input/@name");
    assertXPathFalse("No value attribute expected.", dom, "input/@value");
    assertXPathEquals("Title attribute is wrong.", dom, "input/@title", "Street 1");
    assertXPathEquals("Aria-label attribute is wrong.", dom, "input/@aria-label", "");
  }

  /**
   * Shared setup for the aria-label tests. It clears the screen context and preferences, stores
   * the description text under the resources path, and configures an SVR_STRING field labelled
   * Street 1 that is non-mandatory, dynamic and conditionally mandatory, bound to an address
   * target path. Callers change values after calling it and before createField.
   */
  private void setPathValuesAndFieldParameters() throws Exception, DomainException {

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH + "/Address.Description",
      "Please enter at least Apt/Suite or Street 1");

    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Street 1");
    getFieldBuilder().setParameter("MANDATORY", "false");
    getFieldBuilder().setParameter("DYNAMIC",
      "true");
    getFieldBuilder().setParameter("CONDITIONAL_MANDATORY", "true");
    getFieldBuilder().setDomain(getDomain("SVR_STRING"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$address");
  }

  /**
   * Eight renders of an ADDRESS_DATA field labelled Street 1 vary TOOLTIP, MANDATORY and STYLE.
   * The two renders with MANDATORY true and STYLE address give "Street 1 Mandatory"; the other six
   * give "Street 1". An empty TOOLTIP and a TOOLTIP of "Street 1" give the same title in every
   * pairing shown.
   */
  public void testTooltipForDomainAddressData() throws Exception {

    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setParameter("LABEL", "Street 1");
    getFieldBuilder().setParameter("TOOLTIP", "Street 1");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    getFieldBuilder().setParameter("STYLE", "address");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    DocumentFragment dom = renderToFragment(createField());
    // The title is read from the fragment's first child node, so the renderer's first output node
    // must be the element that carries it.
    Node title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1 Mandatory");

    getFieldBuilder().setParameter("LABEL", "Street 1");
    // With an empty TOOLTIP and the same style and flag, the suffix is still added and the same
    // title is produced.
    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    getFieldBuilder().setParameter("STYLE", "address");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    dom = renderToFragment(createField());
    title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1 Mandatory");

    getFieldBuilder().setParameter("TOOLTIP", "Street 1");
    // MANDATORY false with STYLE address drops the suffix, whatever the TOOLTIP.
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    getFieldBuilder().setParameter("STYLE", "address");
    getFieldBuilder().setParameter("LABEL", "Street 1");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    dom = renderToFragment(createField());
    title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1");

    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    getFieldBuilder().setParameter("STYLE", "address");
    getFieldBuilder().setParameter("LABEL", "Street 1");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    dom = renderToFragment(createField());
    title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1");

    getFieldBuilder().setParameter("LABEL", "Street 1");
    getFieldBuilder().setParameter("TOOLTIP", "Street 1");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    // With STYLE empty, MANDATORY true no longer adds the mandatory suffix.
    getFieldBuilder().setParameter("STYLE", "");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    dom = renderToFragment(createField());
    title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1");

    getFieldBuilder().setParameter("LABEL", "Street 1");
    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "true");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    getFieldBuilder().setParameter("STYLE", "");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    dom = renderToFragment(createField());
    title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1");

    getFieldBuilder().setParameter("LABEL", "Street 1");
    getFieldBuilder().setParameter("TOOLTIP", "Street 1");
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    getFieldBuilder().setParameter("STYLE", "");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    dom = renderToFragment(createField());
    title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1");

    getFieldBuilder().setParameter("LABEL", "Street 1");
    getFieldBuilder().setParameter("TOOLTIP", "");
    getFieldBuilder().setParameter("MANDATORY", "false");
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    getFieldBuilder().setParameter("STYLE", "");

    getFieldBuilder().setDomain(getDomain("ADDRESS_DATA"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$add1");
    dom = renderToFragment(createField());
    title = dom.getChildNodes().item(0).getAttributes().getNamedItem("title");
    assertEquals(title.getNodeValue(), "Street 1");
  }

  /**
   * Builds a sample form with three rows, each holding a caption cell and a cell with a rendered
   * field. The first is a four-row textarea whose source value contains an ampersand. The second
   * is an input whose source value contains quotes and a greater-than sign. The third is a
   * Comments input.
   */
  @Override
  public void createSampleHTML(DocumentFragment dom) throws Exception {

    // The new elements must be created by the fragment's owner document, or the DOM rejects them
    // when they are appended.
    Document document = dom.getOwnerDocument();
    Element form, table, tableBody, row, cell;

    form = document.createElement("form");
    dom.appendChild(form);

    table = document.createElement("table");
    form.appendChild(table);

    tableBody = document.createElement("tbody");
    table.appendChild(tableBody);

    // Create a text edit field with the reserved characters as the value of
    // the corresponding source field.
    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("HEIGHT", "4");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");

    // Make the source and target paths distinct.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // The field is built before its value is stored, because the source path is read from the
    // built field's binding.
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "Smi&th");

    row = document.createElement("tr");
    tableBody.appendChild(row);

    cell = document.createElement("td");
    row.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "(TEXTAREA) Surname:");

    cell = document.createElement("td");
    row.appendChild(cell);
    // The textarea's rendered fragment becomes a child of the cell. Appending a fragment moves its
    // child nodes into the cell.
    cell.appendChild(renderToFragment(getField()));

    // Reset the fixture to ensure a clean test fixture for the next test.
    resetContext();
    // setUp runs again after resetContext, so the preferences path and domain name are restored
    // before the second field is configured.
    setUp();

    setPathRawValue("/data/scope/page/screenContext", null);
    getFieldBuilder().setParameter("LABEL", "Surname");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");

    // Make the source and target paths distinct.
    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$surname");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    createField();
    // A value with double quotes, which must be escaped inside an attribute value, and a
    // greater-than sign.
    setPathValue(getField().getBinding().getSourcePath(), "Smi\">\"th");

    row = document.createElement("tr");
    tableBody.appendChild(row);

    cell = document.createElement("td");
    row.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "(INPUT) Surname:");

    cell = document.createElement("td");
    row.appendChild(cell);
    cell.appendChild(renderToFragment(getField()));

    // For the third field only LABEL, domain and target path are set before createField. Its
    // source path is then read back from the built binding so that "Something" can be stored
    // there.
    getFieldBuilder().setParameter("LABEL", "Comments");

    getFieldBuilder().setDomain(getDomain("PERSON_SURNAME"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    Field field2 = createField();
    setPathValue(field2.getBinding().getSourcePath(), "Something");

    row = document.createElement("tr");
    tableBody.appendChild(row);

    cell = document.createElement("td");
    row.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "(INPUT) Comments:");

    cell = document.createElement("td");
    row.appendChild(cell);
    cell.appendChild(renderToFragment(field2));

  }

  /**
   * The forms API is mocked on and the page is modal. Rendering a field and generating the page
   * scripts must then place two text/javascript scripts into head. The second loads the forms API
   * and text edit adapter modules; the third registers an adapter built from the field id and its
   * target path.
   */
  public void testFormEventAPIScript() throws Exception {

    mockEnableNorvoraFormsAPI(true);

    // This must match the target path set below, because the registration script is expected to
    // contain it.
    String path = "/data/si/ACTION/dtls$surname";
    // A separate fragment that stands as the page head; generateScripts writes its script elements
    // into it.
    DocumentFragment head = createFragment();

    setPathRawValue("/data/scope/page/screenContext", null);

    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");
    // Form parameter creation
    createField();

    // The modal context is applied after the field is built and before it is rendered.
    setScreenContextToModal();

    renderToFragment(getField());
    // Scripts are generated from the page after rendering, because the render must run first.
    getPage().generateScripts(head);

    // check form event API script is added
    Node script = XPathTestUtils.selectSingle("script[2]", head);
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type", "text/javascript");
    assertXPathEquals("Wrong script content on firts script", script, "text()",
      "require([\"norvora/util/ui/form/NorvoraFormsAPI\"]);" +
        "require([\"norvora/util/ui/form/renderer/TextEditRendererFormEventsAdapter\"]);");

    // Check adapter is registered
    script = XPathTestUtils.selectSingle("script[3]", head);
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type", "text/javascript");
    // Contains is used rather than equals, so other text may surround the registration call. The
    // id __o3id0 is the first id generated in this test.
    assertXPathContains("Wrong script content on firts script", script, "text()",
      "norvora.util.ui.form.NorvoraFormsAPI.registerComponent(" +
        "new norvora.util.ui.form.renderer.TextEditRendererFormEventsAdapter('__o3id0', '" + path +
        "')); ");
  }
}
