/*
 * Tests that ListSelectOptionRenderer turns an options path into a select element with one option
 * per value. setUp runs before each test. It sets the PERSON_TITLE domain with options and target
 * paths, stores a desktop user agent in session scope, and installs a mock data accessor holding
 * the combo box messages and the AMD loader flag. Each test then adjusts the inherited field
 * builder and calls createField. It fills the bound paths, renders to a DOM fragment and checks
 * that fragment with XPath counts and values.
 */
package norvora.util.client.domain.render.select;

import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.useragent.UserAgent;
import norvora.util.common.util.CodeItem;

import java.util.Locale;

import org.w3c.dom.DocumentFragment;

/**
 * Unit test for the ListSelectOptionRenderer.
 */
public class ListSelectOptionRendererTestCase extends
  AbstractSelectRendererTestCase {

  // -------------------------------------------------------------------------
  // Constants.
  // -------------------------------------------------------------------------

  /** A desktop user agent string. */
  private static final String SAMPLE_DESKTOP_UA_STRING
    = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

  // -------------------------------------------------------------------------
  // Setup.
  // -------------------------------------------------------------------------

  @Override
  public void createSampleHTML(DocumentFragment parent) throws Exception {
    // Nothing here
  }

  /**
   * Set up the test.
   */
  @Override
  protected void setUp() throws Exception {

    // Call super set up method.
    super.setUp();

    // Create a field that is suitable for editing.
    setDomainName("PERSON_TITLE");
    // The field builder is shared with the inherited fixture, so these settings hold for each test
    // unless the test changes them before calling createField.
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setOptionsPath(new String[] {
      "/data/si/DISPLAY/dtls$list$codes[]"});
    getFieldBuilder().setTargetPath(new String[] {
      "/data/si/ACTION/dtls$title"});

    // Set up scoped user agents.
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session",
        "ua-session-key"), new UserAgent(
        SAMPLE_DESKTOP_UA_STRING));

    // SelectOptionRenderer localized message resources.
    MockDataAccessorFactory accessor = new MockDataAccessorFactory();
    accessor.setPathValue(
        ClientPaths.CDEJ_RESOURCES_PATH.extendPath("carbon.comboxbox.chose.an.item"),
        "Chose an item");
    accessor.setPathValue(
        ClientPaths.CDEJ_RESOURCES_PATH.extendPath("carbon.comboxbox.clear.selection"),
        "Clear selection");
    accessor.setPathValue(
        ClientPaths.CDEJ_RESOURCES_PATH.extendPath("carbon.comboxbox.close.menu"),
        "Close menu");
    accessor.setPathValue(
        ClientPaths.CDEJ_RESOURCES_PATH.extendPath("carbon.comboxbox.open.menu"),
        "Open menu");
    // The AMD loader flag is stored as the string false, in the same mock accessor as the four
    // messages.
    accessor.setPathValue(
        APPCONFIG_RES_PATH.extendPath("dojo.amdloader.enabled"), "false");
    // The accessor is created only after all five values are stored, so the initialised data
    // accessor is built from the complete set.
    ClientDataAccessor.init(accessor.newDataAccessor());

  }

  // -------------------------------------------------------------------------
  // Tests.
  // -------------------------------------------------------------------------

  @Override
  protected Class<?> getRendererClass() {
    // Supplies ListSelectOptionRenderer as the renderer class for the inherited fixture and tests.
    return (ListSelectOptionRenderer.class);
  }

  /**
   * Test options as string array.
   */
  public void testOptionsStringArray() throws Exception {

    // Render the field - check the output.
    getFieldBuilder().setParameter("HEIGHT", "2");
    // createField must run before the option values are set, because the paths are read from the
    // built field's binding.
    createField();

    // Set up.
    setPathRawValues(getField().getBinding().getOptionsPath(),
        "111", "222", "333");
    // The raw store and the value store of the options path both get the same three codes.
    setPathValues(getField().getBinding().getOptionsPath(),
        "111", "222", "333");
    DocumentFragment fragment = renderToFragment(getField());

    // Check for 3 nodes.
    assertElementCount("Expected 3 child elements", fragment,
        "select/node()", 3);
    // Three attributes across three options means each option carries only its value attribute, so
    // none is marked selected.
    assertElementCount("Expected total of 3 attributes in all "
        + "option elements", fragment, "select/option/@*", 3);
    assertElementCount("Expected total of 3 value attributes in "
        + "all option elements", fragment, "select/option/@value", 3);
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[1]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[2]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[3]/@selected");
  }

  /**
   * Test options as string array with aliases.
   */
  public void testOptionsAndAliasesStringArrays() throws Exception {

    // Render the field - check the output.
    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setOptionsPath(new String[] {
        "/data/si/DISPLAY/dtls$list$codes[]"});
    getFieldBuilder().setOptionsAliasPath(new String[] {
        "/data/si/DISPLAY/dtls$list$descr[]"});
    createField();

    // Set up.
    setPathRawValues(getField().getBinding().getOptionsPath(),
        "111", "222", "333");
    setPathValues(getField().getBinding().getOptionsPath(),
        "111", "222", "333");
    // Aliases are given in the same order as the codes, so 111 pairs with Mrs., 222 with Mr. and
    // 333 with Miss. The counts below show that they add no attributes.
    setPathValues(getField().getBinding().getOptionsAliasPath(),
        "Mrs.", "Mr.", "Miss");
    DocumentFragment fragment = renderToFragment(getField());

    // Check for 3 nodes.
    assertElementCount("Expected 3 child elements", fragment,
        "select/node()", 3);
    assertElementCount("Expected total of 3 attributes in all option "
        + "elements", fragment, "select/option/@*", 3);
    assertElementCount("Expected total of 3 value attributes in all "
        + "option elements", fragment, "select/option/@value", 3);
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[1]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[2]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[3]/@selected");
  }

  /**
   * Test options as string array with aliases and a selection.
   */
  public void testOptionsAliasesArraysWithSelection() throws Exception {

    // Render the field - check the output.
    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setOptionsPath(new String[] {
        "/data/si/DISPLAY/dtls$list$codes[]"});
    getFieldBuilder().setOptionsAliasPath(new String[] {
        "/data/si/DISPLAY/dtls$list$descr[]"});
    getFieldBuilder().setSourcePath(new String[] {
        "/data/si/DISPLAY/dtls$selected"});
    createField();

    // Set up.
    setPathRawValues(getField().getBinding().getOptionsPath(),
        "111", "222", "333");
    setPathValues(getField().getBinding().getOptionsPath(),
        "111", "222", "333");
    setPathValues(getField().getBinding().getOptionsAliasPath(),
        "Mrs.", "Mr.", "Miss");
    // The source path holds the raw selected code; 333 matches the third option.
    setPathRawValues(getField().getBinding().getSourcePath(), "333");
    DocumentFragment fragment = renderToFragment(getField());

    // Check for 3 nodes.
    assertElementCount("Expected 3 child elements", fragment,
        "select/node()", 3);
    // Four attributes are the three value attributes plus one selected attribute, which must sit
    // on option[3] only.
    assertElementCount("Expected total of 4 attributes in all option "
        + "elements", fragment, "select/option/@*", 4);
    assertElementCount("Expected total of 3 value attributes in all "
        + "option elements", fragment, "select/option/@value", 3);
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[1]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
        "select/option[2]/@selected");
    assertXPathTrue("Selected attribute expected.", fragment,
        "select/option[3]/@selected");
  }

  /**
   * Test encoding of options
   */
  public void testCodetable() throws Exception {

    // Create a field that is suitable for editing.
    setDomainName("PERSON_TITLE");
    // This repeats the domain from setUp; the options path stays the one setUp configured.
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("HEIGHT", "2");
    createField();

    // Set up to render a field with data.
    CodeItem ct1 = new CodeItem("111", "Mr", Locale.US, 1, true);
    CodeItem ct2 = new CodeItem("222", "Miss", Locale.US, 2, true);
    CodeItem ct3 = new CodeItem("333", "Mrs", Locale.US, 3, true);
    CodeItem ct4 = new CodeItem("444", "Ms", Locale.US, 4, true);
    // Only the raw options path is filled here, with CodeItem objects instead of strings. The
    // assertions below expect each option's text to be the item's second constructor argument, in
    // list order.
    setPathRawValues(getField().getBinding().getOptionsPath(),
        ct1, ct2, ct3, ct4);

    // Render the field - check the output.
    DocumentFragment fragment = renderToFragment(getField());

    // Check for 4 nodes.
    assertElementCount("Expected 4 options elements", fragment,
        "select/node()", 4);

    // Option 1 shows Mr from the item with code 111, not the code itself.
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
        "select/option[1]", "Mr");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
        "select/option[2]", "Miss");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
        "select/option[3]", "Mrs");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
        "select/option[4]", "Ms");
  }
}
