package norvora.util.client.domain.render.edit;

import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * This tests NumberEditRenderer, which renders a select list of numbers built from initial-value,
 * increment and increment-count. setUp supplies a valid configuration, and each test overrides
 * only the settings it exercises.
 */
public class NumberEditRendererTestCase extends AbstractEditRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return NumberEditRenderer.class;
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();

    // These defaults give 60 options with values 0 to 59. Each is padded to width 2, so 5 shows as
    // "05". Tests that count options or pick one by position depend on these numbers.
    setDomainName("SVR_INT8");
    setConfigProperty("initial-value", "0");
    setConfigProperty("increment", "1");
    setConfigProperty("increment-count", "60");
    setConfigProperty("zero-padding-width", "2");
  }

  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    Element table = fragment.getOwnerDocument().createElement("table");

    fragment.appendChild(table);

    Element tbody = fragment.getOwnerDocument().createElement("tbody");

    table.appendChild(tbody);

    // create a test field
    getFieldBuilder().setParameter("LABEL", "Number");
    getFieldBuilder().setParameter("ALIGNMENT", "LEFT");
    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    createField();
    // This must come after createField, since the path is read from the created field's binding.
    setPathValue(getField().getBinding().getSourcePath(), "10");

    // Add some renderer parameters
    getFieldBuilder().setParameter("initial-value", "0");
    getFieldBuilder().setParameter("increment", "1");
    getFieldBuilder().setParameter("increment-count", "60");

    // create rows
    Element row = fragment.getOwnerDocument().createElement("tr");

    tbody.appendChild(row);

    // create the label cell
    Element cell = fragment.getOwnerDocument().createElement("td");

    row.appendChild(cell);

    HTMLUtils.appendTextNode(cell, "Number:");

    cell = fragment.getOwnerDocument().createElement("td");

    row.appendChild(cell);
    // The label cell comes first and the rendered select second, inside a single table row.
    cell.appendChild(renderToFragment(getField()));
  }

  // The source data is defaulted and allow blank is true so
  // there should be a blank at the beginning of the list.
  public void testOutputWithSourceDefaultTrueAllowBlankTrue() throws Exception {

    getFieldBuilder().setParameter("USE_DEFAULT", "true");
    setConfigProperty("allow-blank", "true");
    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    // The result must be a fragment and not null before any XPath check runs against it.
    assertNotNull("The renderer output is null.", fragment);

    // one element added because of allow-blank
    assertElementCount("wrong number of options", fragment,
      "select/option", 61);
    // Test the source value 10 is selected
    assertElementCount("Source default incorrect.", fragment,
      "select/option[12]/@selected", 1);

  }

  //   The source data is not defaulted and allow blank is true so
  // there should be a blank at the beginning of the list.
  public void testOutputWithoutSourceDefaultFalseAllowBlankTrue()
    throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    setConfigProperty("allow-blank", "true");
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    createField();
    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    // one element added because of allow-blank
    assertElementCount("wrong number of options", fragment,
      "select/option", 61);
    // Test Blank option is selected
    assertElementCount("Source default incorrect.", fragment,
      "select/option[1]/@selected", 1);

  }

  // The source data is defaulted and allow blank is false so
  // the first element in the list should be the default.
  public void testOutputWithoutSourceDefaultTrueAllowBlankFalse()
    throws Exception {

    setConfigProperty("allow-blank", "false");
    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("USE_DEFAULT", "true");

    createField();
    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    // With allow-blank false there is no blank entry, so the count is exactly increment-count.
    assertElementCount("wrong number of options", fragment,
      "select/option", 60);
    // No blank option is the default
    assertElementCount("Source default incorrect.", fragment,
      "select/option[1]/@selected", 0);

  }

  //The source data is not defaulted and allow blank is false so
  //the default value shouldn't be selected
  public void testOutputWithSourceDefaultFalseAllowBlankFalse()
    throws Exception {

    setConfigProperty("allow-blank", "false");
    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    createField();
    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);

    // Without a blank, option 11 holds value 10. No source path is set here, so the value 10 must
    // not be picked up as a selection.
    assertElementCount("wrong number of options", fragment,
      "select/option", 60);
    // No blank option with no default set
    assertElementCount("Source default incorrect.", fragment,
      "select/option[11]/@selected", 0);

  }

  // Test that the title attribute is set to (LABEL) if set.
  public void testOutputTitleTrue() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("LABEL", "This is a title");
    createField();

    DocumentFragment fragment = renderToFragment(getField());

    assertXPathTrue("Attribute title should exist.", fragment,
      "select/@title");
    // The title attribute is copied verbatim from LABEL. An empty LABEL gives no attribute, as
    // testOutputTitleNull checks.
    assertXPathEquals("Title is wrong", fragment, "select/@title",
      "This is a title");

  }

  // Test that the title attribute is not set if not included
  public void testOutputTitleFalse() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    createField();

    DocumentFragment fragment = renderToFragment(getField());

    assertXPathFalse("Attribute title should not exist.", fragment,
      "select/@title");

  }

  // Test that the title attribute is not set if LABEL is the empty string
  public void testOutputTitleNull() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("LABEL", "");
    createField();

    DocumentFragment fragment = renderToFragment(getField());

    assertXPathFalse("Attribute title should not exist.", fragment,
      "select/@title");

  }

  // Test that the style width attribute is set if set.
  public void testOutputWidthTrue() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("WIDTH", "4");
    createField();

    DocumentFragment fragment = renderToFragment(getField());

    assertXPathTrue("Attribute style should exist.", fragment,
      "select/@style");
    // WIDTH is written as a percentage inside the style attribute, not as a width attribute.
    assertXPathEquals("style is wrong.", fragment, "select/@style",
      "width: 4%;");

  }

  // Test that the style attribute is not set if there is no width.
  public void testOutputWidthFalse() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    // The source and target paths are the same here, so the value set below is also the value the
    // field writes to.
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    assertXPathFalse("Attribute style should not exist.", fragment,
      "select/@style");

  }

  // Test that the style width attribute is not set if it is the empty string.
  public void testOutputWidthNull() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("WIDTH", "");
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    assertXPathFalse("Attribute style should not exist.", fragment,
      "select/@style");

  }

  // Test that the size attribute is set from HEIGHT if set.
  public void testOutputHeightTrue() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("HEIGHT", "20");
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    assertXPathTrue("Attribute size should exist.", fragment,
      "select/@size");
    assertXPathEquals("size is wrong.", fragment, "select/@size", "20");

  }

  // Test that the size attribute is set to 1 if no height is set.
  public void testOutputHeightFalse() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());
    assertXPathTrue("Attribute size should exist.", fragment,
      "select/@size");
    // When HEIGHT is absent the size attribute still appears, with value 1.
    assertXPathEquals("size is wrong.", fragment, "select/@size", "1");

  }

  // Test that the size attribute is not set if HEIGHT is the empty string.
  public void testOutputHeightNull() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("HEIGHT", "");
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    // When HEIGHT is the empty string, unlike when it is absent, the size attribute is left out
    // entirely.
    assertXPathFalse("Attribute height should not exist.", fragment,
      "select/@size");

  }

  //Test that the tab index attribute is 1 if INITIAL_FOCUS = true.
  public void testOutputInitialFocusTrue() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    assertXPathTrue("Attribute tabindex should exist.", fragment,
      "select/@tabindex");
    // INITIAL_FOCUS true gives tabindex 1. False or empty leaves the attribute out, as the next
    // two tests check.
    assertXPathEquals("Tabindex is wrong.", fragment, "select/@tabindex",
      "1");

  }

  //Test that the tab index attribute is not present if INITIAL_FOCUS = false.
  public void testOutputInitialFocusFalse() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("INITIAL_FOCUS", "false");
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    assertXPathFalse("Attribute tabindex should not exist.", fragment,
      "select/@tabindex");

  }

  //Test that the tab index attribute is not present if INITIAL_FOCUS = "".
  public void testOutputInitialFocusNull() throws Exception {

    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setParameter("INITIAL_FOCUS", "");
    createField();
    setPathValue(getField().getBinding().getSourcePath(), "10");
    DocumentFragment fragment = renderToFragment(getField());

    assertXPathFalse("Attribute tabindex should not exist.", fragment,
      "select/@tabindex");
  }

  // Test that there is an error if there is no initial-value set in the config
  public void testInitialValueNotSet() throws Exception {

    // An empty string counts as "not set" for a required setting, and it fails at
    // acceptConfiguration before any field is built.
    setConfigProperty("initial-value", "");

    try {
      getRenderer().acceptConfiguration();
      // This only works if fail throws something the catch of Exception below does not absorb;
      // otherwise a missing error would pass.
      fail("Expected an exception for an invalid configuration");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class,
        -121723, e);
      // The -121723 error must wrap a -121529 cause. The cast assumes that cause is a
      // PlugInException; any other cause raises ClassCastException out of the catch and errors the
      // test.
      PlugInException e2 = (PlugInException) e.getCause();
      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class, -121529,
        e2);
      // The inner error carries exactly one argument, the renderer's class name.
      assertErrorArgsEqual("Wrong arguments.", e2, new String[] {NumberEditRenderer.class
        .getName()});
    }

  }

  // Test an error is thrown if the inital-value can't be parsed to a integer
  public void testInitialValueNonNumeric() throws Exception {

    setConfigProperty("initial-value", "abc");

    try {
      getRenderer().acceptConfiguration();
      fail("Expected an exception for an invalid configuration");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class,
        -121723, e);
      // Unlike the empty-value cases, a value that cannot be parsed expects ClientPlugInException
      // in the second class position. Keep the two kinds of case distinct when changing the
      // checks.
      PlugInException e2 = (PlugInException) e.getCause();
      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.client.plugin.ClientPlugInException.class,
        -121529, e2);
      assertErrorArgsEqual("Wrong arguments.", e2, new String[] {NumberEditRenderer.class
        .getName()});
    }

  }

  // Test that there is an error if there is no increment set in the config
  public void testIncrementValueNotSet() throws Exception {

    setConfigProperty("increment", "");

    try {
      getRenderer().acceptConfiguration();
      fail("Expected an exception for an invalid configuration");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class,
        -121723, e);
      PlugInException e2 = (PlugInException) e.getCause();
      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class, -121529,
        e2);
      assertErrorArgsEqual("Wrong arguments.", e2, new String[] {NumberEditRenderer.class
        .getName()});
    }

  }

  // Test an error is thrown if the increment can't be parsed to a integer
  public void testIncrementNonNumeric() throws Exception {

    setConfigProperty("increment", "abc");

    try {
      getRenderer().acceptConfiguration();
      fail("Expected an exception for an invalid configuration");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class,
        -121723, e);
      PlugInException e2 = (PlugInException) e.getCause();
      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.client.plugin.ClientPlugInException.class,
        -121529, e2);
      assertErrorArgsEqual("Wrong arguments.", e2, new String[] {NumberEditRenderer.class
        .getName()});
    }

  }

  // Test that there is an error if there is no increment count set in the config
  public void testIncrementCountNotSet() throws Exception {

    setConfigProperty("increment-count", "");

    try {
      getRenderer().acceptConfiguration();
      fail("Expected an exception for an invalid configuration");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class,
        -121723, e);
      PlugInException e2 = (PlugInException) e.getCause();
      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class, -121529,
        e2);
      assertErrorArgsEqual("Wrong arguments.", e2, new String[] {NumberEditRenderer.class
        .getName()});
    }

  }

  // Test that there is an error if the increment count can't be parsed to an
  //Integer
  public void testIncrementCountNonNumeric() throws Exception {

    setConfigProperty("increment-count", "abc");

    try {
      getRenderer().acceptConfiguration();
      fail("Expected an exception for an invalid configuration");

    } catch (Exception e) {

      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.common.plugin.PlugInException.class,
        -121723, e);
      PlugInException e2 = (PlugInException) e.getCause();
      assertErrorEquals("Wrong error message.",
        norvora.util.common.plugin.PlugInException.class,
        norvora.util.client.plugin.ClientPlugInException.class,
        -121529, e2);
      assertErrorArgsEqual("Wrong arguments.", e2, new String[] {NumberEditRenderer.class
        .getName()});
    }

  }

  public void testZeroPaddingNotSet() throws Exception {

    // Set numbers from 0 to 19 increment by 1
    setDomainName("SVR_INT8");
    setConfigProperty("initial-value", "0");
    setConfigProperty("increment", "1");
    setConfigProperty("increment-count", "20");
    // An empty zero-padding-width is accepted, unlike an empty initial-value, increment or
    // increment-count.
    setConfigProperty("zero-padding-width", "");
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    createField();

    setPathValue(getField().getBinding().getSourcePath(), "10");

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);
    // allow-blank is not set in this test, so no blank option is added and the count matches
    // increment-count.
    assertElementCount("wrong number of options", fragment,
      "select/option", 20);

    // Single digit value is not padded.
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[4]", "3");
    // Two digit value is not padded.
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[12]", "11");

  }

  public void testZeroPadding() throws Exception {

    // Set numbers from 0 to 15 increment by 5 with zero-padding-width 3
    setDomainName("SVR_INT8");
    setConfigProperty("initial-value", "0");
    setConfigProperty("increment", "5");
    setConfigProperty("increment-count", "4");
    setConfigProperty("zero-padding-width", "3");

    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$timestamp/number"});
    getFieldBuilder().setDomain(getDomain("SVR_INT8"));
    createField();

    setPathValue(getField().getBinding().getSourcePath(), "10");

    DocumentFragment fragment = renderToFragment(getField());

    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("wrong number of options", fragment,
      "select/option", 4);

    // Number set to the value of the zero padded first element of the increment
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[1]", "000");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[2]", "005");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[3]", "010");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[4]", "015");

    // Change the initial-value value
    setConfigProperty("initial-value", "90");
    // The field is not rebuilt, so this checks that each render reads the current config values.
    fragment = renderToFragment(getField());
    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("wrong number of options", fragment,
      "select/option", 4);

    // zero padded first element of the increment is now 090
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[1]", "090");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[2]", "095");
    // 90 + 2 * 5 = 100 already has 3 digits, so it appears unchanged.
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[3]", "100");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[4]", "105");

    // Change the increment value
    setConfigProperty("increment", "10");
    // Refresh the option list
    fragment = renderToFragment(getField());
    assertNotNull("The renderer output is null.", fragment);
    assertElementCount("wrong number of options", fragment,
      "select/option", 4);
    // The step is now 10 with initial-value still 90, giving 90, 100, 110 and 120.
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[1]", "090");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[2]", "100");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[3]", "110");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[4]", "120");

    // Change the increment-count value
    setConfigProperty("increment-count", "5");
    // Change the zero-padding-width value
    setConfigProperty("zero-padding-width", "5");
    fragment = renderToFragment(getField());
    assertNotNull("The renderer output is null.", fragment);
    // A count of 5 adds 130, and width 5 pads each value with two or three zeros, so 90 becomes
    // "00090".
    assertElementCount("wrong number of options", fragment,
      "select/option", 5);

    // zero padded first element of the increment is now 00090
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[1]", "00090");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[2]", "00100");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[3]", "00110");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[4]", "00120");
    assertXPathEquals("Wrong value for option.", fragment,
      "select/option[5]", "00130");

  }

}
