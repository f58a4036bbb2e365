/*
 * Tests the list select renderer by building a field on a string domain, filling its option, alias
 * and source paths, rendering it to a DOM fragment and checking the markup and scripts with XPath.
 * setUp seeds shared text resources, a null screen context, a desktop user agent and a mock data
 * accessor. Each test then adjusts field-builder parameters, calls createField, writes values
 * through the new field's binding paths and renders. The binding paths exist only after
 * createField, and values must be in place before renderToFragment reads them. Tests that set
 * HEIGHT expect a plain select, while the four script tests, which leave it unset, expect a
 * wrapper div with options carried in a generated script.
 */
package norvora.util.client.domain.render.select;

import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.useragent.UserAgent;
import norvora.util.common.util.CodeItem;

import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Unit tests for {@link ListSelectRenderer}
 */
public class ListSelectRendererTestCase
  extends AbstractSelectRendererTestCase {

  /** Mobile user agent string */
  private static final String SAMPLE_MOBILE_UA_STRING =
    "Mozilla/5.0 (iPad; U; CPU OS 4_3_5 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8L1 Safari/6533.18.5";

  /** Desktop user agent string */
  private static final String SAMPLE_DESKTOP_UA_STRING =
    "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

  /**
   * Adds nothing to the given fragment; every test here checks rendered output through XPath
   * assertions instead.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

  }

  /**
   * Sets the defaults that every test starts from: a string domain, list options and target paths,
   * text resources, no screen context, a desktop user agent and a freshly installed data accessor.
   */
  @Override
  protected void setUp() throws Exception {

    // Base setup runs before anything below uses getFieldBuilder or the path setters.
    super.setUp();
    // The domain name and the field builder's domain use the same key; testCodetable overrides
    // both together with PERSON_TITLE.
    setDomainName("SVR_STRING");
    getFieldBuilder().setDomain(getDomain("SVR_STRING"));
    // The trailing [] marks the options path as a list with one entry per option; tests write to
    // it through getField().getBinding().getOptionsPath().
    getFieldBuilder().setOptionsPath(
      new String[] {"/data/si/DISPLAY/dtls$list$title[]"});
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$title"});

    // Text resources for the blank option and the out-list navigation messages, so rendering finds
    // a value under each key.
    setPathValue("/text/cdej/text.select.blankoption.description",
      "Sample Blank Option");
    setPathValue("/text/cdej/text.select.outlist.forward",
      "Sample Out List Forward Message");
    setPathValue("/text/cdej/text.select.outlist.back",
      "Sample Out List Back Message");

    // No screen context by default, so tests render outside the external-application context; the
    // two external tests overwrite this value with a populated ScreenContext.
    setPathRawValue("/data/scope/page/screenContext", null);
    // The desktop user agent is stored under the session-scoped key; testMobileApplication
    // overwrites the same key with the mobile string before it renders.
    setPathRawValue(
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[] {
        "session", "ua-session-key"
      }), new UserAgent(SAMPLE_DESKTOP_UA_STRING));

    // The factory supplies resource strings, such as the combobox menu labels, that are later read
    // through ClientDataAccessor.
    MockDataAccessorFactory factory = new MockDataAccessorFactory();
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[] {
      "carbon.comboxbox.chose.an.item"
    }), "Chose an item");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[] {
      "carbon.comboxbox.clear.selection"
    }), "Clear selection");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[] {
      "carbon.comboxbox.close.menu"
    }), "Close menu");
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[] {
      "carbon.comboxbox.open.menu"
    }), "Open menu");
    // The application-config flag is set to the string "false" under APPCONFIG_RES_PATH, which
    // comes from the base test case.
    factory.setPathValue(APPCONFIG_RES_PATH.extendPath(new String[] {
      "dojo.amdloader.enabled"
    }), "false");
    // Installed last, after the factory holds all of its values, so the accessor is created from
    // the complete set.
    ClientDataAccessor.init(factory.newDataAccessor());
  }

  /**
   * Tells the base test case which renderer class the tests exercise.
   */
  @Override
  protected Class<?> getRendererClass() {

    return ListSelectRenderer.class;
  }

  /**
   * With HEIGHT set, a plain select is expected. It has 6 attributes, or 11 when isBidi() is true,
   * and its id both starts with the __o3id prefix and equals its name.
   */
  public void testSelectElementGenericAttributes() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");
    DocumentFragment fragment = renderToFragment(getField());
    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Expected one select element.", fragment, "select",
      1);
    // The expected attribute count depends on isBidi() from the base class, so both branches must
    // be updated if the renderer adds or removes a select attribute.
    assertElementCount("Wrong number of attributes.", fragment,
      "select/@*", isBidi() ? 11 : 6);
    assertXPathEquals("The value for the class attribute on select is wrong",
      fragment, "select/@class", "codetable");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(select/@id,'__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "select/@id = select/@name");
    // The first id generated in a test render is __o3id0, which also appears as the prefix of
    // wrapper and option ids in the script tests below.
    assertXPathEquals("The value for the id attribute on select is wrong",
      fragment, "select/@id", "__o3id0");
  }

  /**
   * Without an alias path, each options-path value becomes the option text and no value attribute
   * is written, so the three options carry zero attributes between them.
   */
  public void testOptionElementsNoOtopnsAliasPath() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    // node() counts every child node, so a count of 3 also rules out whitespace text or extra
    // elements between the options.
    assertElementCount("Expected 3 options elements", fragment,
      "select/node()", 3);
    assertElementCount("No attributes expected in option elements.",
      fragment, "select/option/@*", 0);
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
      "select/option[1]", "Mr");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
      "select/option[2]", "Miss");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
      "select/option[3]", "Mrs");

    // The text() checks confirm that each label is a direct text child of its option, not text
    // nested in another element.
    assertXPathEquals("Wrong text node for option 1", fragment,
      "select/option[1]/text()", "Mr");
    assertXPathEquals("Wrong text node for option 2", fragment,
      "select/option[2]/text()", "Miss");
    assertXPathEquals("Wrong text node for option 3", fragment,
      "select/option[3]/text()", "Mrs");
  }

  /**
   * With an alias path, the options path supplies each value attribute and the alias path supplies
   * the text, paired by position: 111 with Mr, 222 with Miss, 333 with Mrs.
   */
  public void testOptionElementsOtionsAliasPathPresent() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Miss", "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 3 child elements", fragment,
      "select/node()", 3);
    assertXPathEquals("Text in option element is wrong..", fragment,
      "select/option[1]", "Mr");
    assertXPathEquals("Text in option element is wrong.", fragment,
      "select/option[2]", "Miss");
    assertXPathEquals("Text in option element is wrong.", fragment,
      "select/option[3]", "Mrs");

    // Three options each carry only a value attribute and none is selected, so the total across
    // all options is 3.
    assertElementCount("Expected 2 attribute in each option element",
      fragment, "select/option/@*", 3);
    assertElementCount("Expected 2 value attribute in each option element",
      fragment, "select/option/@value", 3);
    assertXPathEquals("Value attribute is wrong.", fragment,
      "select/option[1]/@value", "111");
    assertXPathEquals("Value attribute is wrong.", fragment,
      "select/option[2]/@value", "222");
    assertXPathEquals("Value attribute is wrong.", fragment,
      "select/option[3]/@value", "333");
  }

  /**
   *
   * multiselect = false
   * initial value [333]
   * labels [Mr, Miss, Mrs]
   * values [111 222 333]
   */
  public void testPreselectedNoMultiselect() throws Exception {

    // With USE_DEFAULT false and source value 333, only the third option, whose value is 333,
    // should be marked selected.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$selected"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    // The source path holds a single value here; the multiselect test writes a list under it
    // instead.
    setPathValues(getField().getBinding().getSourcePath(), "333");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Miss", "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 3 child elements", fragment,
      "select/node()", 3);
    // Three value attributes plus one selected attribute on option 3 give the total of 4.
    assertElementCount("Expected total of 4 attributes in all option elements",
      fragment, "select/option/@*", 4);
    assertElementCount(
      "Expected total of 3 value attributes in all option elements",
      fragment, "select/option/@value", 3);
    assertXPathFalse("No selected attribute expected.", fragment,
      "select/option[1]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
      "select/option[2]/@selected");
    assertXPathEquals("Selected attribute is expected.", fragment,
      "select/option[3]/@selected", "selected");
  }

  /** Invalid default value
   *
   * multiselect = false
   * initial value [555]
   * labels [Mr, Miss, Mrs]
   * values [111 222 333]
   */
  public void testPreselectedWithInvalidInitialValueNoMultiSelect()
    throws Exception {

    // Source value 555 matches none of 111, 222 or 333, so no option gains a selected attribute
    // and the total stays at 3 value attributes.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$selected"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    setPathValues(getField().getBinding().getSourcePath(), "555");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Miss", "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 3 child elements", fragment,
      "select/node()", 3);
    assertElementCount("Expected total of 3 attributes in all option elements",
      fragment, "select/option/@*", 3);
    assertElementCount(
      "Expected total of 3 value attributes in all option elements",
      fragment, "select/option/@value", 3);
    assertXPathFalse("No selected attribute expected.", fragment,
      "select/option[1]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
      "select/option[2]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
      "select/option[3]/@selected");
  }

  /**
   * Single selection with multiselect ON
   *
   * USE_DEFAULT = false
   * multiselect = true
   * initial value [333]
   * labels [Mr, Miss, Mrs]
   * values [111,222,333]
   */
  public void testSinglePreselectedWithMultiselect() throws Exception {

    // MULTIPLE_SELECT true with a single initial value still selects just the matching option.
    getFieldBuilder().setParameter("USE_DEFAULT", "false");
    getFieldBuilder().setParameter("MULTIPLE_SELECT", "true");
    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$selected"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Miss", "Mrs");
    // In multiselect mode the initial values are written as a list under x[] beneath the source
    // path, here holding the one value 333.
    setPathValues(getField().getBinding().getSourcePath().extendPath(
      new String[] {"x[]"}), "333");

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 3 child elements", fragment,
      "select/node()", 3);
    // As in the single-select case: 3 value attributes plus one selected attribute on option 3
    // make 4.
    assertElementCount("Expected total of 4 attributes in all option elements",
      fragment, "select/option/@*", 4);
    assertElementCount(
      "Expected total of 3 value attributes in all option elements",
      fragment, "select/option/@value", 3);
    assertXPathFalse("No selected attribute expected.", fragment,
      "select/option[1]/@selected");
    assertXPathFalse("No selected attribute expected.", fragment,
      "select/option[2]/@selected");

    assertXPathEquals("Selected attribute is expected.", fragment,
      "select/option[3]/@selected", "selected");
  }

  /**
   * Uses a blank option, which is selected when there is no initial value.
   */
  public void testUseBlankNoInitialValue() throws Exception {

    // USE_BLANK adds an extra option before the three values, so 3 values plus the blank give 4
    // options, and that blank option has empty text.
    getFieldBuilder().setParameter("USE_BLANK", "true");

    getFieldBuilder().setParameter("HEIGHT", "2");

    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 4 option elements", fragment,
      "select/option", 4);
    assertElementCount("Expected 4 child elements", fragment,
      "select/node()", 4);

    assertXPathEquals("Text in option element is wrong..", fragment,
      "select/option[1]", "");

    // No source path is configured, so there is no initial value and the blank first option is the
    // one marked selected.
    assertXPathEquals("Selected attribute is expected.", fragment,
      "select/option[1]/@selected", "selected");

  }

  /**
   * Uses a blank option together with an initial value; the option matching
   * the initial value is selected.
   */
  public void testUseBlankAndDefaultValuePresent() throws Exception {

    // The blank option shifts every real option down one place, so value 333, the third value,
    // ends up as option 4.
    getFieldBuilder().setParameter("USE_BLANK", "true");

    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$selected"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    setPathValues(getField().getBinding().getSourcePath(), "333");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Miss", "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 4 option elements", fragment,
      "select/option", 4);
    assertElementCount("Expected 4 child elements", fragment,
      "select/node()", 4);

    assertXPathEquals("Text in option element is wrong..", fragment,
      "select/option[1]", "");

    // The selected attribute sits on option[4], the option for 333, and not on the blank first
    // option.
    assertXPathEquals("Selected attribute is expected.", fragment,
      "select/option[4]/@selected", "selected");

  }



  /**
   * In the external-application context a select is rendered even without HEIGHT, and the LABEL
   * parameter becomes its title attribute.
   */
  public void testTooltipForExternalApplication() throws Exception {

    ScreenContext screenContext = new ScreenContext();
    // external application context bit
    screenContext.addContextBits(new int[] {1048576});
    setPathRawValue("/data/scope/page/screenContext", screenContext);

    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});

    getFieldBuilder().setParameter("LABEL", "mylabel");
    createField();

    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "101",
      "102", "103");
    DocumentFragment fragment = renderToFragment(getField());
    // 9 attributes, or 10 when isBidi() is true; the external generic test below lists most of
    // them.
    assertElementCount("Expected 9 attributes", fragment, "select/@*",
      isBidi() ? 10 : 9);
    assertElementCount("Expected 1 title attribute", fragment,
      "select/@title", 1);
    assertXPathEquals("Title attribute is wrong.", fragment,
      "select/@title", "mylabel");
  }


  /**
   * LABEL combined with HEIGHT still yields a title on the plain select, with 6 attributes, or 7
   * under isBidi().
   */
  public void testTooltipWithHeight() throws Exception {

    getFieldBuilder().setParameter("LABEL", "mylabel");
    getFieldBuilder().setParameter("HEIGHT", "2");
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected " + (isBidi() ? 7 : 6) + " attributes",
      fragment, "select/@*", isBidi() ? 7 : 6);
    // The assertion expects exactly one title attribute.
    assertElementCount("No title attribute should exist", fragment,
      "select/@title", 1);
  }

  /**
   * MANDATORY and DYNAMIC append the mandatory-field text to the label, so the title becomes
   * "mylabel" plus one space plus "Mandatory".
   */
  public void testTooltipWithMandatoryField() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setParameter("LABEL", "mylabel");
    getFieldBuilder().setParameter("MANDATORY", "true");
    getFieldBuilder().setParameter("DYNAMIC", "true");

    createField();
    // The mandatory text is written after createField but before rendering, which is when the
    // title is built.
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected " + (isBidi() ? 11 : 6) + " attributes",
      fragment, "select/@*", isBidi() ? 11 : 6);
    assertElementCount("Expected 1 title attribute", fragment,
      "select/@title", 1);
    assertXPathEquals("Title attribute is wrong.", fragment,
      "select/@title", "mylabel Mandatory");
  }

  /**
   * The label has two trailing spaces, yet the expected title is "Testing Mandatory" with one
   * space, so trailing whitespace on the label must not reach the joined title.
   */
  public void testTooltipWithMandatoryFieldAndTrailingWhitespaceOnLabel()
    throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setParameter("LABEL", "Testing  ");
    getFieldBuilder().setParameter("MANDATORY", "true");
    getFieldBuilder().setParameter("DYNAMIC", "true");

    createField();
    setPathValue("/text/cdej/Text.MandatoryField", "Mandatory");
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected " + (isBidi() ? 10 : 6) + " attributes",
      fragment, "select/@*", isBidi() ? 10 : 6);
    assertElementCount("Expected 1 title attribute", fragment,
      "select/@title", 1);
    assertXPathEquals("Title attribute is wrong.", fragment,
      "select/@title", "Testing Mandatory");
  }

  /**
   * WIDTH 10 renders as the style "width: 10%;", adding one attribute to the base count: 7, or 12
   * under isBidi().
   */
  public void testWidth() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setParameter("WIDTH", "10");
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected " + (isBidi() ? 12 : 7) + " attributes",
      fragment, "select/@*", isBidi() ? 12 : 7);
    assertElementCount("Expected 1 style attribute", fragment,
      "select/@style", 1);
    assertXPathEquals("Style attribute is wrong.", fragment,
      "select/@style", "width: 10%;");
  }

  /**
   * HEIGHT 2 renders as the size attribute "2"; the external generic test, which sets no HEIGHT,
   * expects size "1".
   */
  public void testHeight() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");

    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected " + (isBidi() ? 7 : 6) + " attributes",
      fragment, "select/@*", isBidi() ? 7 : 6);
    assertElementCount("Expected 1 size attribute", fragment,
      "select/@size", 1);
    assertXPathEquals("Style attribute is wrong.", fragment,
      "select/@size", "2");
  }

  /**
   * INITIAL_FOCUS adds tabIndex with value "1", giving 7 attributes, or 12 under isBidi().
   */
  public void testInitialFocus() throws Exception {

    getFieldBuilder().setParameter("HEIGHT", "2");
    getFieldBuilder().setParameter("INITIAL_FOCUS", "true");
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 6 attributes", fragment, "select/@*",
      isBidi() ? 12 : 7);
    assertElementCount("Expected 1 tabIndex attribute", fragment,
      "select/@tabIndex", 1);
    assertXPathEquals("TabIndex attribute is wrong.", fragment,
      "select/@tabIndex", "1");
  }


  /**
   * Switches both the domain name and the builder domain to PERSON_TITLE and stores CodeItem
   * objects as raw values instead of strings.
   */
  public void testCodetable() throws Exception {

    setDomainName("PERSON_TITLE");
    getFieldBuilder().setDomain(getDomain("PERSON_TITLE"));
    getFieldBuilder().setParameter("HEIGHT", "2");

    createField();
    CodeItem ct1 = new CodeItem("111", "Mr", Locale.US, 1, true);
    CodeItem ct2 = new CodeItem("222", "Miss", Locale.US, 2, true);
    CodeItem ct3 = new CodeItem("333", "Mrs", Locale.US, 3, true);
    CodeItem ct4 = new CodeItem("444", "Ms", Locale.US, 4, true);
    // Option text comes from each item's second constructor argument, in the order the items are
    // stored: Mr, Miss, Mrs, Ms.
    setPathRawValues(getField().getBinding().getOptionsPath(), ct1, ct2, ct3,
      ct4);

    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Expected 4 options elements", fragment,
      "select/node()", 4);
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
      "select/option[1]", "Mr");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
      "select/option[2]", "Miss");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
      "select/option[3]", "Mrs");
    assertXPathEquals("Text in 'option' element is wrong.", fragment,
      "select/option[4]", "Ms");
  }

  /**
   * The select element in mobile application should not have a dojoType
   * attribute.
   */
  public void testMobileApplication() throws Exception {

    // Replaces the desktop user agent from setUp with the mobile one after createField, and
    // expects no dojoType attribute on any select.
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Miss", "Mrs");

    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[] {
      "session", "ua-session-key"
    }), new UserAgent(SAMPLE_MOBILE_UA_STRING));

    // With no HEIGHT set and no external context, the count of zero holds whether or not a select
    // element is rendered at all.
    DocumentFragment fragment = renderToFragment(getField());
    assertElementCount("Select element should have a dojoType attribute",
      fragment, "select/@dojoType", 0);
  }

  /**
   * The select element in a desktop application should not have a
   * data-dojo-type attribute.
   */
  public void testDesktopApplication() throws Exception {

    // Keeps the desktop user agent from setUp and checks through XPath count() that no
    // data-dojo-type attribute appears.
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "101",
      "102", "103");
    DocumentFragment fragment = renderToFragment(getField());
    assertXPathEquals("Select element shouldn't have a dojoType attribute",
      fragment, "count(select/@data-dojo-type)", "0");
  }

  /**
   * Under the external-application context the select becomes a FilteringSelect widget with empty
   * invalid and missing messages and a validate script of "return true;".
   */
  public void testSelectElementGenericAttributesForExternalApplication()
    throws Exception {

    ScreenContext screenContext = new ScreenContext();
    // external application context bit
    screenContext.addContextBits(new int[] {1048576});
    setPathRawValue("/data/scope/page/screenContext", screenContext);

    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});

    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "101",
      "102", "103");
    DocumentFragment fragment = renderToFragment(getField());
    assertNotNull("The renderer output is null.", fragment);

    assertElementCount("Expected one select element.", fragment, "select",
      1);
    assertElementCount("Wrong number of attributes.", fragment,
      "select/@*", isBidi() ? 10 : 9);
    assertXPathEquals("The value for the class attribute on select is wrong",
      fragment, "select/@class", "codetable");
    // No HEIGHT is set, yet size is expected to be "1".
    assertXPathEquals("The value for the height attribute on select is wrong",
      fragment, "select/@size", "1");
    assertXPathTrue("ID attribute is wrong.", fragment,
      "starts-with(select/@id,'__o3id')");
    assertXPathTrue("Name attribute is wrong.", fragment,
      "select/@id = select/@name");

    assertXPathEquals("Wrong dojoType attribute for select.", fragment,
      "select/@dojoType", "norvora.widget.FilteringSelect");
    assertXPathEquals("Wrong invalidMessage attribute for select.", fragment,
      "select/@invalidMessage", "");
    assertXPathEquals("Wrong missingMessage attribute for select.", fragment,
      "select/@missingMessage", "");
    assertXPathEquals("Wrong validate attribute for select.", fragment,
      "select/@validate", "return true;");

    assertXPathEquals("The value for the id attribute on select is wrong",
      fragment, "select/@id", "__o3id0");
  }

  /**
   * Without HEIGHT and outside the external context, the output is a wrapper div rather than a
   * select, and the options move into a generated script.
   */
  public void testSPMComponentScript() throws Exception {

    final DocumentFragment scripts = createFragment();

    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});

    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "Mr", "Miss",
      "Mrs");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Miss", "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    // Runs after rendering and gathers the page's scripts into the separate scripts fragment that
    // the script assertions read.
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    // Only the second of the two scripts is checked; it holds the add-on require call.
    final Node script = XPathTestUtils.selectSingle("script[2]", scripts);

    assertXPathContains("Carbon Addon script is not renderered", script,
      "text()", "window.spm.requireCarbonAddons()");

    assertElementCount("Select element should have a dojoType attribute",
      fragment, "select/@dojoType", 0);
    // The fragment holds exactly one top-level node, the wrapper div.
    assertElementCount("Wrong element count on fragment", fragment, "node()",
      1);

    // The wrapper id is the field id __o3id0 with the _wrapper suffix; a hidden input is expected
    // two div levels down.
    assertXPathEquals("ID should be set",
      fragment, "div/@id", "__o3id0_wrapper");
    assertXPathEquals("Hidden input is rendered",
      fragment, "div/div/input/@type", "hidden");

  }

  /**
   * Two options with no source value show how the script lists each option as an object with id,
   * text and value.
   */
  public void testOptionsElements() throws Exception {

    final DocumentFragment scripts = createFragment();

    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});

    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Mrs");

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    final Node script = XPathTestUtils.selectSingle("script[2]", scripts);

    assertXPathContains("Carbon Addon script is not renderered", script,
      "text()", "window.spm.requireCarbonAddons()");
    assertElementCount("Wrong element count on fragment", fragment, "node()",
      1);

    // Each option id is built as field id, value and zero-based index, so 111 at index 0 gives
    // __o3id0_111_0.
    assertXPathEquals("ID should be set",
      fragment, "div/@id", "__o3id0_wrapper");
    // With no source path the first option carries selected: true, listed ahead of its id; the
    // second has no selected key.
    assertXPathContains("Wrong option", script, "text()",
    "[{selected: true, id: '__o3id0_111_0', text: 'Mr', value: '111'}, { id: '__o3id0_222_1', text: 'Mrs', value: '222'} ]");

  }

  /**
   * Writes both option lists with no values at all, then expects the wrapper div and the script to
   * be rendered anyway.
   */
  public void testOptionsNotSet() throws Exception {

    final DocumentFragment scripts = createFragment();

    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath());
    setPathValues(getField().getBinding().getOptionsAliasPath());

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    final Node script = XPathTestUtils.selectSingle("script[2]", scripts);

    // The second script carries exactly one attribute, its type.
    assertElementCount("Expected no attributes", script, "@*", 1);
    assertXPathEquals("type attribute is incorrect", script, "@type",
      "text/javascript");
    assertXPathContains("Carbon Addon script is not renderered", script,
      "text()", "window.spm.requireCarbonAddons()");

    // One top-level node: a single div and no select element, even with no options.
    assertElementCount("Expected 1 element", fragment, "node()", 1);

    assertElementCount("Expected NO select element", fragment, "select", 0);
    assertElementCount("Expected dic element", fragment, "div", 1);
  }

  /**
   * The source value 333 matches the third value, and the aliases are given in the order Mr, Mrs,
   * Miss so the text is seen to pair by index, not by sort order.
   */
  public void testOptionSelectedByDefault() throws Exception {

    final DocumentFragment scripts = createFragment();

    getFieldBuilder().setSourcePath(
      new String[] {"/data/si/DISPLAY/dtls$selected"});
    getFieldBuilder().setOptionsAliasPath(
      new String[] {"/data/si/DISPLAY/dtls$list$titleAlias[]"});
    createField();
    setPathValues(getField().getBinding().getOptionsPath(), "111", "222",
      "333");
    setPathValues(getField().getBinding().getSourcePath(), "333");
    setPathValues(getField().getBinding().getOptionsAliasPath(), "Mr",
      "Mrs", "Miss");

    DocumentFragment fragment = renderToFragment(getField());
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    final Node script = XPathTestUtils.selectSingle("script[2]", scripts);

    assertXPathContains("Carbon Addon script is not renderered", script,
      "text()", "window.spm.requireCarbonAddons()");
    assertElementCount("Wrong element count on fragment", fragment, "node()",
      1);

    assertXPathEquals("ID should be set",
      fragment, "div/@id", "__o3id0_wrapper");
    // Here selected: true is added after the value key of the matching third entry, and the first
    // entry is not selected.
    assertXPathContains("Wrong option", script, "text()",
    "[{ id: '__o3id0_111_0', text: 'Mr', value: '111'}, { id: '__o3id0_222_1', text: 'Mrs', value: '222'}, { id: '__o3id0_333_2', text: 'Miss', value: '333', selected: true} ]");

  }

}
