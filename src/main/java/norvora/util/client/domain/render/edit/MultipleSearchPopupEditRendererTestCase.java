/*
 * Tests the multiple-search popup edit renderer by inheriting the single-search popup test suite
 * and overriding its cases for the multiple-popup variant. Most tests seed the same data. One
 * property resource holds LABEL, IMAGE and IMAGE_HOVER for the multiple popup's own domain.
 * Another holds page ID, size, code table and domain for one single-search domain. Each test then
 * points the shared field builder at the multiple popup's root domain and a target path, renders
 * the component into a DOM fragment and checks it with XPath assertions. The setup stores a user
 * preferences object with high contrast off at a session path, and individual tests may replace it
 * before rendering.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.model.FormItem;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.StringUtils;

import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * unit tests the MultipleSearchPopupEditRenderer
 *
 */
public class MultipleSearchPopupEditRendererTestCase extends
    SingleSearchPopupEditRendererTestCase {

  /**
   * Domain of the multiple popup itself; it is registered in setUp and its root domain is what the
   * field builder renders in every test here.
   */
  private static final String THIS_ROOT_DOMAIN_NAME =
      "NEW_MULTIPLE_POPUP_ID";

  /**
   * Single-search domain whose settings feed the popup; its name appears as the second quoted
   * argument of the expected setPopupProperties script.
   */
  private static final String SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE =
      "NEW_POPUP_ID";

  private static final String SINGLE_SEARCH_ROOT_DOMAIN_NAME_TWO =
      "TEST_POPUP_ID";

  /**
   * Session-scoped attribute path where the tests place the user preferences object read during
   * rendering.
   */
  private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
      .extendPath("session", "__o3uprefs");

  /**
   * Setup.
   */
  @Override
  protected void setUp() throws Exception {

    // Runs the inherited setup first, so the preferences and domains below are added on top of
    // what it prepares.
    super.setUp();

    // A fresh mock session, used here only to obtain a preferences object from the factory.
    HttpSession session = new MockHttpSession();

    UserPreferences mockPrefs = UserPreferencesFactory
        .getUserPreferences(session);

    // High contrast is off by default; testHighContrastMode stores a different object with it set
    // to "true".
    mockPrefs.setUserPreference(
        "high.contrast.enabled", "false");

    // Stores the preferences object itself at PREFS_PATH.
    setPathRawValue(PREFS_PATH, mockPrefs);

    // Both domains are registered here so that later getDomain calls by these names can resolve
    // them.
    setDomainName(THIS_ROOT_DOMAIN_NAME);

    setDomainName(SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<?> getRendererClass() {

    // Makes every inherited test render MultipleSearchPopupEditRenderer instead of the
    // single-search renderer.
    return MultipleSearchPopupEditRenderer.class;
  }

  /**
   * all properties set.
   */
  @Override
  public void testAllPropertiesSet() throws Exception {

    // Receives the scripts the page generates after rendering, separate from the rendered field
    // markup.
    DocumentFragment scripts = createFragment();
    final String popupPageID = "PopupTest";
    final String count = "1";
    Properties singPropsOne = new Properties();

    // The page ID names the property resource; the expected script later refers to it as
    // "PopupTestPage.do".
    setConfigProperty("property-resource-name",
        popupPageID);

    // Seeds the LABEL and image keys for the multiple popup's own domain before the single-search
    // settings.
    setUpMandatoryPropertyResource(popupPageID, count,
        getDomain(THIS_ROOT_DOMAIN_NAME).getName());

    // Settings of the single-search popup. WIDTH 200, HEIGHT 400, SCROLLBARS true and CT_CODE CT1
    // reappear as arguments in the expected script.
    singPropsOne.put("PAGE_ID",
        popupPageID);
    singPropsOne.put("WIDTH", "200");
    singPropsOne.put("HEIGHT", "400");
    singPropsOne.put("SCROLLBARS",
        "true");
    singPropsOne.put("IMAGE",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("IMAGE_HOVER",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("LABEL", "Search");
    singPropsOne.put("CT_CODE", "CT1");
    singPropsOne.put("DOMAIN", getDomain(
        SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE).getName());

    // Stores these settings both with and without the domain-specific prefix.
    setUpSingleProperties(
        popupPageID,
        singPropsOne, SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE,
        count);

    //set domain
    getFieldBuilder().setDomain(getDomain(THIS_ROOT_DOMAIN_NAME).getRootDomain());

    // set target path
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // render field to fragment.
    renderToFragment(getFieldBuilder().getComponent());

    // generate scripts.
    getPage().generateScripts(scripts);

    // Exactly two script elements are expected, and the popup listener is in the second one.
    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    // XPath positions are 1-based, so script[2] is the second script element.
    Node script = XPathTestUtils.selectSingle("script[2]", scripts);

    // The script must carry no attribute other than type.
    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
        "text/javascript");
    assertXPathTrue(
        "Wrong script value (should start with norvora.util.addPopupFieldListener('pfID).",
        script,
        "starts-with(text(), \"norvora.util.addPopupFieldListener('pfID\")");

    // The joined tail reads
    // setPopupProperties("PopupTestPage.do","NEW_POPUP_ID","CT1","200","400","true","null","overwrite","DYNAMIC");'
    // and the final quote and bracket close the ends-with call. Note that "null" is matched as a
    // quoted literal.
    assertXPathTrue(
        "Wrong script value (should end with the following",
        script,
        "ends-with(text(), 'setPopupProperties("
        + StringUtils
        .join(",", new String[] {
            getParamaterInQuotes("PopupTestPage.do"),
            getParamaterInQuotes("NEW_POPUP_ID"),
            getParamaterInQuotes("CT1"), getParamaterInQuotes("200"),
            getParamaterInQuotes("400"), getParamaterInQuotes("true"),
            getParamaterInQuotes("null"),
            getParamaterInQuotes("overwrite")
            + ","
            + "\""
            + "DYNAMIC"
            + "\""
            + ");')" }));

    // check form item is not mandatory
    FormItem formItem = getFormItems().getFormItem(
        new DefaultPath("/data/si/ACTION/dtls$surname"));

    // Rendering registers a form item under the target path.
    assertNotNull("Form Item Should not be null", formItem);

    // No MANDATORY parameter is set in this test, so the item must not be mandatory.
    assertFalse("Form Item should not be mandatory", formItem.isMandatory());

  }

  /**
   * Same data as testAllPropertiesSet, plus WIDTH and MANDATORY field parameters. It checks the
   * root span structure and that the form item becomes mandatory.
   */
  @Override
  public void testWidthAndMandatoryParameter() throws Exception {
    final String popupPageID = "PopupTest";
    final String count = "1";
    Properties singPropsOne = new Properties();

    setConfigProperty("property-resource-name",
        popupPageID);

    setUpMandatoryPropertyResource(popupPageID, count,
        getDomain(THIS_ROOT_DOMAIN_NAME).getName());

    singPropsOne.put("PAGE_ID",
        popupPageID);
    singPropsOne.put("WIDTH", "200");
    singPropsOne.put("HEIGHT", "400");
    singPropsOne.put("SCROLLBARS",
        "true");
    singPropsOne.put("IMAGE",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("IMAGE_HOVER",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("LABEL", "Search");
    singPropsOne.put("CT_CODE", "CT1");
    singPropsOne.put("DOMAIN", getDomain(
        SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE).getName());

    setUpSingleProperties(
        popupPageID,
        singPropsOne, SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE,
        count);

    //set domain
    getFieldBuilder().setDomain(getDomain(THIS_ROOT_DOMAIN_NAME).getRootDomain());

    // set target path
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // None of the assertions below checks the width value directly; they check classes, ids and
    // the mandatory flag.
    getFieldBuilder().setParameter("WIDTH", "40");
    // The form item registered for the target path must then report isMandatory true.
    getFieldBuilder().setParameter("MANDATORY", "true");

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
        .getComponent());

    // check the root span
    assertElementCount("Wrong node count on fragment", fragment, "node()", 1);
    // A single root span carrying three attributes; only class and id are checked by value.
    assertElementCount("Wrong span count on fragment", fragment, "span", 1);
    assertElementCount("wrong attribute count on span element", fragment,
        "span/@*", 3);
    assertXPathEquals("Wrong class attribute on root span", fragment,
        "span/@class", "popup-field bx--popup-field bx--popup-field--sm");
    // The id has a generated suffix, so only its 'pfID' prefix is matched.
    assertXPathTrue("Wrong id attribute on root span", fragment,
        "starts-with(span/@id, 'pfID')");
    // The second child span of the root is the container for the action buttons.
    assertXPathEquals("Wrong class attribute on second span of root span",
        fragment, "span/span[2]/@class", "popup-actions");

    FormItem formItem = getFormItems().getFormItem(
        new DefaultPath("/data/si/ACTION/dtls$surname"));

    assertNotNull("Form Item Should not be null", formItem);

    assertTrue("Form Item should be mandatory", formItem.isMandatory());

  }

  /**
   * Same data, plus three CSS class config properties that must replace the default classes on the
   * root span and the actions span.
   */
  @Override
  public void testConfiguredProperties() throws Exception {
    final String popupPageID = "PopupTest";
    final String count = "1";
    Properties singPropsOne = new Properties();

    setConfigProperty("property-resource-name",
        popupPageID);

    setUpMandatoryPropertyResource(popupPageID, count,
        getDomain(THIS_ROOT_DOMAIN_NAME).getName());

    singPropsOne.put("PAGE_ID",
        popupPageID);
    singPropsOne.put("WIDTH", "200");
    singPropsOne.put("HEIGHT", "400");
    singPropsOne.put("SCROLLBARS",
        "true");
    singPropsOne.put("IMAGE",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("IMAGE_HOVER",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("LABEL", "Search");
    singPropsOne.put("CT_CODE", "CT1");
    singPropsOne.put("DOMAIN", getDomain(
        SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE).getName());

    setUpSingleProperties(
        popupPageID,
        singPropsOne, SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE,
        count);

    //set domain
    getFieldBuilder().setDomain(getDomain(THIS_ROOT_DOMAIN_NAME).getRootDomain());

    // set target path
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // CSS config customisation.
    setConfigProperty("popup-field-span-class",
        "multiple-field-popup-config");
    // These config properties are set before renderToFragment, because the classes are read when
    // the component renders.
    setConfigProperty("popup-actions-class",
        "multiple-popup-actions-config");
    setConfigProperty("popup-action-class",
        "popup-action-config");

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
        .getComponent());

    // check input html
    String popupJavascriptCall = "openPopupFromCTCodeNoDomain('__o3id0_a','__o3id0',this,'', '', '');;return false;";

    // The inherited checker verifies the clear-value button, which still uses the default close
    // icon and clear tooltip. The action class includes the configured popup-action-config.
    checkInputControl(fragment, popupPageID, 200, 400,
        "bx--search-close popup-action-config bx--search-close--hidden",
        "Click here to clear the selected value",
        "../themes/norvora/images/close--16-enabled.svg",
        "../themes/norvora/images/close--16-enabled.svg", popupJavascriptCall,
        "Click here to clear the selected value", null);

    // check the root span
    assertXPathEquals("Wrong class attribute on root span", fragment,
        "span/@class", "multiple-field-popup-config");

    // The configured actions class replaces the default popup-actions seen in
    // testWidthAndMandatoryParameter.
    assertXPathEquals("Wrong class attribute on second span of root span",
        fragment, "span/span[2]/@class", "multiple-popup-actions-config");

  }

  @Override
  public void testBadDomainConfiguration() throws Exception {
    // TODO not yet implemented for this test.
  }

  @Override
  public void testImagesForStaticContentServer() throws Exception {

    // TODO not yet implemented for this test.

  }

  // helper method
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    // Repeats the data and CSS overrides of testConfiguredProperties and renders the field.
    final String popupPageID = "PopupTest";
    final String count = "1";
    Properties singPropsOne = new Properties();

    setConfigProperty("property-resource-name",
        popupPageID);

    setUpMandatoryPropertyResource(popupPageID, count,
        getDomain(THIS_ROOT_DOMAIN_NAME).getName());

    singPropsOne.put("PAGE_ID",
        popupPageID);
    singPropsOne.put("WIDTH", "200");
    singPropsOne.put("HEIGHT", "400");
    singPropsOne.put("SCROLLBARS",
        "true");
    singPropsOne.put("IMAGE",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("IMAGE_HOVER",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("LABEL", "Search");
    singPropsOne.put("CT_CODE", "CT1");
    singPropsOne.put("DOMAIN", getDomain(
        SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE).getName());

    setUpSingleProperties(
        popupPageID,
        singPropsOne, SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE,
        count);

    //set domain
    getFieldBuilder().setDomain(getDomain(THIS_ROOT_DOMAIN_NAME).getRootDomain());

    // set target path
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // CSS config customisation.
    setConfigProperty("popup-field-span-class",
        "multiple-field-popup-config");
    setConfigProperty("popup-actions-class",
        "multiple-popup-actions-config");
    setConfigProperty("popup-action-class",
        "popup-action-config");

    renderToFragment(getFieldBuilder().getComponent());

  }

  // helper methods
  private void setUpMandatoryPropertyResource(final String pageID,
      final String count, final String domainName) throws Exception {

    // Keys needed by the multiple popup's own domain; the same three values are also written
    // directly as prefixed paths below.
    Properties multProps = new Properties();

    multProps.put("LABEL", "Search");
    multProps
        .put("IMAGE",
            "../themes/norvora/images/search--20-enabled.svg");
    multProps
        .put("IMAGE_HOVER",
            "../themes/norvora/images/search--20-enabled.svg");

    // For a domain named D, the direct writes below target
    // APP_PROP_RESOURCE_PATH/<pageID>.properties[popup-config.D.LABEL], and likewise for IMAGE and
    // IMAGE_HOVER.
    setUpPropertyResourceData(pageID, multProps,
        domainName, count);
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
        + "/"
        + pageID
        + ".properties["
        + "popup-config"
        + "."
        + domainName
        + "."
        + "LABEL"
        + "]", "Search");

    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
        + "/"
        + pageID
        + ".properties["
        + "popup-config"
        + "."
        + domainName
        + "."
        + "IMAGE"
        + "]",
        "../themes/norvora/images/search--20-enabled.svg");

    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
        + "/"
        + pageID
        + ".properties["
        + "popup-config"
        + "."
        + domainName
        + "."
        + "IMAGE_HOVER"
        + "]",
        "../themes/norvora/images/search--20-enabled.svg");

  }

  /**
   * Stores one single-search domain's settings in the page's property resource in two forms.
   */
  private void setUpSingleProperties(final String pageID,
      final Properties singleProps, final String singleDomain,
      final String count) throws Exception {

    // A separate copy is needed because the original keys are stored again unprefixed afterwards.
    Properties modifiedSingleProps = new Properties();

    // same properties keyed with the domain-specific config prefix
    for (Object objKey : singleProps.keySet()) {
      // The key WIDTH for domain NEW_POPUP_ID becomes "popup-config-NEW_POPUP_ID.WIDTH". The
      // prefix uses a hyphen before the domain and comes from the constant name, while storage
      // uses getDomain(...).getName().
      modifiedSingleProps.put(
          "popup-config-"
              + singleDomain + "." + objKey.toString(),
          singleProps.getProperty(objKey.toString()));
    }

    // The prefixed copy is stored first, then the unprefixed originals under the same page, domain
    // and count.
    setUpPropertyResourceData(pageID, modifiedSingleProps,
        getDomain(singleDomain).getName(), count);

    setUpPropertyResourceData(pageID, singleProps,
        getDomain(singleDomain).getName(), count);
  }

  /**
   * The inherited missing-mandatory tests use this path, which yields
   * /__o3fmt/app/prop-res/TestPage.properties[popup-config.NEW_POPUP_ID.LABEL].
   */
  @Override
  protected String getMissingMandatoryProperty() {

    return "/__o3fmt/app/prop-res/TestPage.properties[popup-config."
        + SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE
        + "." + "LABEL" + "]";
  }

  private String getParamaterInQuotes(String parameter) {

    // Because the right operand is a String, the char is turned into text rather than added
    // numerically. For example, CT1 gives "CT1" with the quotes included.
    return '"' + parameter + '"';
  }

  /**
   * high contrast mode.
   */
  @Override
  public void testHighContrastMode() throws Exception {
    // Same data as the other tests, but the stored preferences are replaced with high contrast
    // turned on before rendering.
    final String popupPageID = "PopupTest";
    final String count = "1";
    Properties singPropsOne = new Properties();

    HttpSession session = new MockHttpSession();

    UserPreferences mockPrefs = UserPreferencesFactory
        .getUserPreferences(session);

    mockPrefs.setUserPreference(
        "high.contrast.enabled", "true");

    // Overwrites the preferences object stored by setUp at the same path.
    setPathRawValue(PREFS_PATH, mockPrefs);

    setConfigProperty("property-resource-name",
        popupPageID);

    setUpMandatoryPropertyResource(popupPageID, count,
        getDomain(THIS_ROOT_DOMAIN_NAME).getName());

    singPropsOne.put("PAGE_ID",
        popupPageID);
    singPropsOne.put("WIDTH", "200");
    singPropsOne.put("HEIGHT", "400");
    singPropsOne.put("SCROLLBARS",
        "true");
    singPropsOne.put("IMAGE",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("IMAGE_HOVER",
        "../themes/norvora/images/search--20-enabled.svg");
    singPropsOne.put("LABEL", "Search");
    singPropsOne.put("CT_CODE", "CT1");
    singPropsOne.put("DOMAIN", getDomain(
        SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE).getName());

    setUpSingleProperties(
        popupPageID,
        singPropsOne, SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE,
        count);

    //set domain
    getFieldBuilder().setDomain(getDomain(THIS_ROOT_DOMAIN_NAME).getRootDomain());

    // set target path
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    // Unlike testWidthAndMandatoryParameter, no MANDATORY parameter is set; only the first action
    // button's image is checked.
    getFieldBuilder().setParameter("WIDTH", "40");

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
        .getComponent());

    // check the image of the first action button
    assertXPathEquals("Wrong class attribute on root span", fragment,
        "span/span[2]/button[1]/img/@src",
        "../themes/norvora/images/close--16-enabled.svg");

  }

  @Override
  public void testConfiguredPropertiesNoCDEJResourcesSet() throws Exception {
    // TODO not yet implemented for this test.
  }

  /**
   * The single-search settings omit IMAGE and IMAGE_HOVER, and only the LABEL path is written
   * directly for the multiple domain. The second action button must still show the search icon.
   */
  @Override
  public void testNoImageConfigSet() throws Exception {
    final String popupPageID = "PopupTest";
    final String count = "1";
    Properties singPropsOne = new Properties();

    HttpSession session = new MockHttpSession();

    UserPreferences mockPrefs = UserPreferencesFactory
        .getUserPreferences(session);

    // The resolved name is reused for both the resource data and the direct LABEL path below.
    String domainName = getDomain(THIS_ROOT_DOMAIN_NAME).getName();

    Properties multProps = new Properties();

    mockPrefs.setUserPreference(
        "high.contrast.enabled", "false");

    setPathRawValue(PREFS_PATH, mockPrefs);

    setConfigProperty("property-resource-name",
        popupPageID);

    multProps.put("LABEL", "Search");
    multProps
        .put("IMAGE",
            "../themes/norvora/images/search--20-enabled.svg");
    multProps
        .put("IMAGE_HOVER",
            "../themes/norvora/images/search--20-enabled.svg");

    setUpPropertyResourceData(popupPageID, multProps,
        domainName, count);

    // Only LABEL is written as a direct prefixed path here, whereas setUpMandatoryPropertyResource
    // also writes IMAGE and IMAGE_HOVER that way.
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
        + "/"
        + popupPageID
        + ".properties["
        + "popup-config"
        + "."
        + domainName
        + "."
        + "LABEL"
        + "]", "Search");

    // No IMAGE or IMAGE_HOVER keys are given for the single-search domain in this test.
    singPropsOne.put("PAGE_ID",
        popupPageID);
    singPropsOne.put("WIDTH", "200");
    singPropsOne.put("HEIGHT", "400");
    singPropsOne.put("SCROLLBARS",
        "true");
    singPropsOne.put("LABEL", "Search");
    singPropsOne.put("CT_CODE", "CT1");
    singPropsOne.put("DOMAIN", getDomain(
        SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE).getName());

    setUpSingleProperties(
        popupPageID,
        singPropsOne, SINGLE_SEARCH_ROOT_DOMAIN_NAME_ONE,
        count);

    //set domain
    getFieldBuilder().setDomain(getDomain(THIS_ROOT_DOMAIN_NAME).getRootDomain());

    // set target path
    getFieldBuilder().setTargetPath("/data/si/ACTION/dtls$surname");

    getFieldBuilder().setParameter("WIDTH", "40");

    // The button[2] image in the actions span must be the search icon supplied through the
    // multiple domain's resource data.
    DocumentFragment fragment = renderToFragment(getFieldBuilder()
        .getComponent());

    // check the image of the second action button
    assertXPathEquals("Wrong class attribute on root span", fragment,
        "span/span[2]/button[2]/img/@src",
        "../themes/norvora/images/search--20-enabled.svg");

  }

}
