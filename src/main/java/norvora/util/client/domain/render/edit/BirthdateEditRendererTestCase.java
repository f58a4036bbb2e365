/*
 * Drives BirthdateEditRenderer through the shared edit-renderer harness and checks the
 * three-select date control it builds: a table with one row of three cells, each holding a select
 * for day, month or year. setUp sets up the shared fixture: wrapper and select CSS classes, a dojo
 * type, tooltip resources that become placeholder text, empty request parameters for the three
 * selects, user preferences and a desktop user agent in the session. Each test changes one input,
 * builds a field on the THREE_FIELD_DATE domain, renders it, and checks the DOM with XPath. Tests
 * that change the global DateFormatStrings format save it first and set it back at the end,
 * because that format decides the order and labels of the cells.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.domain.util.DateFormatStrings;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.Path;
import norvora.util.common.useragent.UserAgent;
import norvora.util.dom.html2.HTMLUtils;
import norvora.util.type.Date;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Test case for {@link BirthdateEditRenderer}.
 *
*/
public class BirthdateEditRendererTestCase extends
  AbstractEditRendererTestCase {
  /** Path for resources entries. */
  private static final Path RES_PATH = ClientPaths.CDEJ_RESOURCES_PATH;

  /** Path for preference entries. */
  private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath(new String[] {"session", "__o3uprefs"});

  /** Sample user agent string for a mobile device. */
  private static final String SAMPLE_MOBILE_UA_STRING =
    "Mozilla/5.0 (iPad; U; CPU OS 4_3_5 like Mac OS X; en-us) "
      + "AppleWebKit/533.17.9 (KHTML, like Gecko) "
      + "Version/5.0.2 Mobile/8L1 Safari/6533.18.5";

  /** Sample user agent string for a non-mobile device. */
  private static final String SAMPLE_DESKTOP_UA_STRING =
    "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

  /**
   * The base harness uses this class to pick the renderer under test.
   */
  @Override
  protected Class<?> getRendererClass() {

    return BirthdateEditRenderer.class;
  }

  @Override
  protected void setUp() throws Exception {

    // The base fixture must exist before the configuration properties and path values below are
    // layered on top of it.
    super.setUp();
    // The tests check the results of these settings: wrapperCssClass becomes the table's class,
    // selectCssClass becomes each select's class, and dojoType becomes a dojoType attribute on
    // each select.
    setConfigProperty(
      "wrapperCssClass", "alternate-date-container");
    setConfigProperty(
      "selectCssClass", "alt-date-component");
    setConfigProperty(
      "dojoType", "dijit.form.Select");
    setDomainName("THREE_FIELD_DATE");
    // These tooltip texts become the placeholder first option of each select and part of its title
    // attribute.
    setPathValue(RES_PATH + "/Birthdate.Tooltip.Month", "Month");
    setPathValue(RES_PATH + "/Birthdate.Tooltip.Day", "Day");
    setPathValue(RES_PATH + "/Birthdate.Tooltip.Year", "Year");
    // The three selects post under these request parameter names, __o3id0 to __o3id2, in rendering
    // order, as testOutputWithInRequestPreselect shows. Setting them to null means no value was
    // submitted, so the placeholders stay preselected.
    setPathValue(ClientPaths.PARAM_PATH + "/__o3id0", null);
    setPathValue(ClientPaths.PARAM_PATH + "/__o3id1", null);
    setPathValue(ClientPaths.PARAM_PATH + "/__o3id2", null);

    // Preferences come from a fresh mock session with high contrast switched off. They are stored
    // under the session-scoped path the renderer reads, so rendering does not depend on any real
    // session.
    HttpSession session = new MockHttpSession();
    UserPreferences mockPrefs = UserPreferencesFactory
      .getUserPreferences(session);
    mockPrefs.setUserPreference("high.contrast.enabled", "false");
    setPathRawValue(PREFS_PATH, mockPrefs);

    // User agent params for desktop
    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
      new String[] {"session", "ua-session-key"}),
      new UserAgent(SAMPLE_DESKTOP_UA_STRING));
  }

  /**
   * Tests the output of a three field date domain without a source connection.
   */
  public void testOutputWithoutSourceConnection() throws Exception {

    // Only a target path is set and there is no source path, so the only data that could preselect
    // a value is the request parameters.
    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Expected one outer table element.", fragment, "table",
      1);

    // The table has exactly one child node, the tbody holding the single row.
    assertElementCount("Wrong number of table rows.", fragment,
      "table/node()", 1);

    // One cell each for day, month and year.
    assertElementCount("Wrong number of table cells", fragment,
      "table/tbody/tr/node()", 3);

    // Under the default format the first cell is the day select, as the placeholder text "Day"
    // asserted below confirms.
    assertElementCount("Expected one inner select element.", fragment,
      "table/tbody/tr/td[1]/select", 1);

    // 32 is the placeholder plus 31 days.
    assertElementCount(
      "Expected 32 option elements in day select element.", fragment,
      "table/tbody/tr/td[1]/select/option", 32);

    // 13 is the placeholder plus 12 months.
    assertElementCount(
      "Expected 13 option elements in month select element.", fragment,
      "table/tbody/tr/td[2]/select/option", 13);

    // 131 is the placeholder plus 130 years.
    assertElementCount("Expected 131 option elements in year select element.",
      fragment, "table/tbody/tr/td[3]/select/option", 131);

    // With no source value and null request parameters, the selection falls on the placeholder.
    assertXPathEquals("Preselection should be on prompt.", fragment,
      "table/tbody/tr/td[1]/select/option[@selected]/text()", "Day");

    // The select's value attribute repeats the text of the selected option, here the placeholder.
    assertXPathEquals("Select element 'value' attribute",
      fragment, "table/tbody/tr/td[1]/select/@value", "Day");

    assertXPathEquals("Expected placeholder value as first option.", fragment,
      "table/tbody/tr/td[1]/select/option[1]/text()", "Day");

    // Six attributes, including class, dojoType and value. testOutputWithoutDojoType shows that
    // dropping dojoType leaves five.
    assertElementCount("Wrong number of attributes on select element.",
      fragment, "table/tbody/tr/td[1]/select/@*", 6);

    assertXPathEquals("Select class is wrong.", fragment,
      "table/tbody/tr/td[1]/select/@class", "alt-date-component");

    assertXPathEquals("Select dojo type is wrong.", fragment,
      "table/tbody/tr/td[1]/select/@dojoType", "dijit.form.Select");

    // The two table attributes are class and role.
    assertElementCount("Wrong number of attributes on table element.",
      fragment, "table/@*", 2);

    assertXPathEquals("Table class is wrong.", fragment, "table/@class",
      "alternate-date-container");

    assertXPathEquals("Table class is wrong.", fragment, "table/@role",
      "presentation");
  }

  /**
   * Tests the output of a three field date domain with a source connection.
   */
  public void testOutputWithSourceConnection() throws Exception {

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$date");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    // The field is created before any source data is written, because the source path is read from
    // the field's binding.
    createField();

    // The raw Date for 17 September 2015 is stored at the source path. Its mm, dd and yy
    // components are also stored as children, so the renderer finds the parts to preselect.
    setPathRawValue(getField().getBinding().getSourcePath(),
      Date.fromISO8601("20150917"));
    setPathRawValue(getField().getBinding().getSourcePath() + "/mm", "9");
    setPathRawValue(getField().getBinding().getSourcePath() + "/dd", "17");
    setPathRawValue(getField().getBinding().getSourcePath() + "/yy", "2015");

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    // The day, month and year cells pick 17, 9 and 2015, which matches the default cell order.
    assertXPathEquals("Wrong day value.", fragment,
      "table/tbody/tr/td[1]/select/option[@selected]/text()", "17");

    assertXPathEquals("Wrong month value.", fragment,
      "table/tbody/tr/td[2]/select/option[@selected]/text()", "9");

    assertXPathEquals("Wrong year value.", fragment,
      "table/tbody/tr/td[3]/select/option[@selected]/text()", "2015");

    // The value attribute follows the selected day, so a preselected value replaces the
    // placeholder here as well.
    assertXPathEquals("Select element 'value' attribute",
      fragment, "table/tbody/tr/td[1]/select/@value", "17");

    // Preselecting a value does not change the number of options.
    assertElementCount("Expected 32 option elements in day select element.",
      fragment, "table/tbody/tr/td[1]/select/option", 32);

    assertElementCount("Expected 13 option elements in month select element.",
      fragment, "table/tbody/tr/td[2]/select/option", 13);

    assertElementCount("Expected 131 option elements in year select element.",
      fragment, "table/tbody/tr/td[3]/select/option", 131);
  }

  /**
   * Tests the output of a three field date domain with an empty source
   * connection.
   */
  public void testOutputWithEmptySourceConnection() throws Exception {

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setSourcePath("/data/si/DISPLAY/dtls$date");
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    createField();

    // A zero date with empty components counts as no value, so each select falls back to its
    // placeholder.
    setPathRawValue(getField().getBinding().getSourcePath(), Date.kZeroDate);
    setPathRawValue(getField().getBinding().getSourcePath() + "/mm", "");
    setPathRawValue(getField().getBinding().getSourcePath() + "/dd", "");
    setPathRawValue(getField().getBinding().getSourcePath() + "/yy", "");

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    assertXPathEquals("Wrong day value.", fragment,
      "table/tbody/tr/td[1]/select/option[@selected]/text()", "Day");

    assertXPathEquals("Wrong month value.", fragment,
      "table/tbody/tr/td[2]/select/option[@selected]/text()", "Month");

    assertXPathEquals("Wrong year value.", fragment,
      "table/tbody/tr/td[3]/select/option[@selected]/text()", "Year");

    assertXPathEquals("Select element 'value' attribute",
      fragment, "table/tbody/tr/td[1]/select/@value", "Day");

    assertElementCount("Expected 32 option elements in day select element.",
      fragment, "table/tbody/tr/td[1]/select/option", 32);

    assertElementCount("Expected 13 option elements in month select element.",
      fragment, "table/tbody/tr/td[2]/select/option", 13);

    assertElementCount("Expected 131 option elements in year select element.",
      fragment, "table/tbody/tr/td[3]/select/option", 131);
  }

  /**
   * Tests the output while the <code>dojoType</code> configuration
   * property is not set.
   */
  public void testOutputWithoutDojoType() throws Exception {

    // An empty dojoType removes the attribute entirely, so the select has five attributes instead
    // of six.
    setConfigProperty(
      "dojoType", "");
    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Wrong number of attributes on select element.",
      fragment, "table/tbody/tr/td[1]/select/@*", 5);

    assertXPathFalse("Attribute 'dojoType' found on select element.",
      fragment, "table/tbody/tr/td[1]/select/@dojoType");
  }

  /**
   * Tests the output with application settings specifying the date controls to
   * be used with mobile devices.
   */
  public void testOutputOnMobileDevice() throws Exception {

    // The desktop user agent from setUp is replaced with a mobile one.
    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
      new String[] {"session", "ua-session-key"}),
      new UserAgent(SAMPLE_MOBILE_UA_STRING));
    // dojoType is still configured, yet the checks below expect no dojoType attribute, so on a
    // mobile device the renderer leaves the dojo widget type off.
    setConfigProperty("dojoType",
      "dijit.form.Select");

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Wrong number of attributes on select element.",
      fragment, "table/tbody/tr/td[1]/select/@*", 5);

    assertXPathFalse("Attribute 'dojoType' found on select element.",
      fragment, "table/tbody/tr/td[1]/select/@dojoType");
  }

  /**
   * Tests the output while the <code>wrapperCssClass</code> configuration
   * property is not set.
   */
  public void testOutputWithoutWrapperCssClass() throws Exception {

    // Even with an empty wrapperCssClass the table keeps a class attribute, so it still has two
    // attributes.
    setConfigProperty(
      "wrapperCssClass", "");
    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Wrong number of attributes on table element.",
      fragment, "table/@*", 2);

    assertXPathTrue("Attribute 'class' not found on table element.",
      fragment, "table/@class");
  }

  /**
   * Tests the output while the <code>selectCssClass</code> configuration
   * property is not set.
   */
  public void testOutputWithoutSelectCssClass() throws Exception {

    // Even with an empty selectCssClass the select keeps its class attribute, and its attribute
    // count stays at six.
    setConfigProperty(
      "selectCssClass", "");
    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Wrong number of attributes on select element.",
      fragment, "table/tbody/tr/td[1]/select/@*", 6);

    assertXPathTrue("Attribute 'class' not found on select element.",
      fragment, "table/tbody/tr/td[1]/select/@class");
  }

  /**
   * Tests the output with a date format where the first format parameter is the
   * year.
   */
  public void testOutputWithYearFirstFormat() throws Exception {

    // The current global format is saved so it can be restored after the year-first format has
    // been used.
    String systemFormat = DateFormatStrings.getFormat();
    // With a year-first pattern the Year select moves into the first cell.
    DateFormatStrings.setFormat("yyyy M d");

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertXPathEquals("First item should be Year.", fragment,
      "table/tbody/tr/td[1]/select/option/text()", "Year");

    // The global format is restored so later tests again see day-first output.
    DateFormatStrings.setFormat(systemFormat);
  }

  /**
   * Tests the output with a date format where the first format parameter is the
   * month.
   */
  public void testOutputWithMonthFirstFormat() throws Exception {

    String systemFormat = DateFormatStrings.getFormat();
    DateFormatStrings.setFormat("M d yyyy");

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertXPathEquals("First item should be Month.", fragment,
      "table/tbody/tr/td[1]/select/option/text()", "Month");

    DateFormatStrings.setFormat(systemFormat);
  }

  /**
   * Tests the output where the three component dropdown all have preselections.
   */
  public void testOutputWithInRequestPreselect() throws Exception {

    // Submitted values "2", "2" and "1991" for the three selects in rendering order take the place
    // of the placeholders as the preselection.
    setPathValue(ClientPaths.PARAM_PATH + "/__o3id0", "2");
    setPathValue(ClientPaths.PARAM_PATH + "/__o3id1", "2");
    setPathValue(ClientPaths.PARAM_PATH + "/__o3id2", "1991");

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    // Both the value attribute and the selected option reflect the submitted value in each cell.
    assertXPathEquals("Wrong day selected.", fragment,
      "table/tbody/tr/td[1]/select/@value", "2");

    assertXPathEquals("Wrong day option selected.", fragment,
      "table/tbody/tr/td[1]/select/option[@selected]/text()", "2");

    assertXPathEquals("Wrong month selected.", fragment,
      "table/tbody/tr/td[2]/select/@value", "2");

    assertXPathEquals("Wrong month option selected.", fragment,
      "table/tbody/tr/td[2]/select/option[@selected]/text()", "2");

    assertXPathEquals("Wrong year selected.", fragment,
      "table/tbody/tr/td[3]/select/@value", "1991");

    assertXPathEquals("Wrong year option selected.", fragment,
      "table/tbody/tr/td[3]/select/option[@selected]/text()", "1991");
  }

  /**
   * Tests the output with a date format that uses a long format month.
   */
  public void testOutputWithLongMonthFormat() throws Exception {

    String systemFormat = DateFormatStrings.getFormat();
    // The "MMMM" pattern makes the month options use the full names from the Text.monthN resources
    // set below.
    DateFormatStrings.setFormat("d MMMM yyyy");

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    // String resources for long month format.
    setPathValue(RES_PATH + "/Text.month1", "January");
    setPathValue(RES_PATH + "/Text.month2", "February");
    setPathValue(RES_PATH + "/Text.month3", "March");
    setPathValue(RES_PATH + "/Text.month4", "April");
    setPathValue(RES_PATH + "/Text.month5", "May");
    setPathValue(RES_PATH + "/Text.month6", "June");
    setPathValue(RES_PATH + "/Text.month7", "July");
    setPathValue(RES_PATH + "/Text.month8", "August");
    setPathValue(RES_PATH + "/Text.month9", "September");
    setPathValue(RES_PATH + "/Text.month10", "October");
    setPathValue(RES_PATH + "/Text.month11", "November");
    setPathValue(RES_PATH + "/Text.month12", "December");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    // option[2] is January because option[1] is the placeholder.
    assertXPathEquals("Wrong month option text.", fragment,
      "table/tbody/tr/td[2]/select/option[2]/text()", "January");

    DateFormatStrings.setFormat(systemFormat);
  }

  /**
   * Tests the output with a date format that uses a two digit month format.
   */
  public void testOutputWithTwoDigitMonthFormat() throws Exception {

    String systemFormat = DateFormatStrings.getFormat();
    // The "MM" pattern pads month numbers to two digits, so January appears as "01".
    DateFormatStrings.setFormat("dd MM yyyy");

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    assertXPathEquals("Wrong month option text.", fragment,
      "table/tbody/tr/td[2]/select/option[2]/text()", "01");

    DateFormatStrings.setFormat(systemFormat);
  }

  /**
   * Tests the output with a mandatory three component date field.
   */
  public void testOutputWithMandatoryField() throws Exception {

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");
    // A mandatory field with a label adds to the text of each select's title.
    getFieldBuilder().setParameter("MANDATORY",
      "true");
    getFieldBuilder().setParameter("LABEL",
      "Test Label:");

    setPathValue(RES_PATH + "/Text.MandatoryField", "Mandatory");

    DocumentFragment fragment = renderToFragment(createField());

    assertNotNull("The renderer output is null.", fragment);

    // The title joins the label, the cell's tooltip and the mandatory resource text with single
    // spaces.
    assertXPathEquals("Wrong title attribute on select element.", fragment,
      "table/tbody/tr/td[1]/select/@title", "Test Label: Day Mandatory");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Builds a sample table with a "Date: " label cell and a second cell that receives the
    // rendered field.
    Element table = fragment.getOwnerDocument().createElement("table");
    fragment.appendChild(table);

    Element tbody = fragment.getOwnerDocument().createElement("tbody");
    table.appendChild(tbody);

    Element tr = fragment.getOwnerDocument().createElement("tr");
    tbody.appendChild(tr);

    Element cell = fragment.getOwnerDocument().createElement("td");
    tr.appendChild(cell);
    HTMLUtils.appendTextNode(cell, "Date: ");

    cell = fragment.getOwnerDocument().createElement("td");
    tr.appendChild(cell);

    getFieldBuilder().setDomain(getDomain("THREE_FIELD_DATE"));
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$date");

    createField();

    // Day, month and year components for 17 September 2015 are stored under the field's source
    // path before rendering.
    setPathValue(getField().getBinding().getSourcePath() + "/mm", "9");
    setPathValue(getField().getBinding().getSourcePath() + "/dd", "17");
    setPathValue(getField().getBinding().getSourcePath() + "/yy", "2015");

    // The rendered three-select table is nested inside the second cell of the sample table.
    cell.appendChild(renderToFragment(getField()));
  }
}
