/*
 * Tests a renderer that draws a popup search field as a root span holding two hidden inputs, a
 * description span and a span with clear and popup buttons. Each test sets a domain and target
 * path on the field builder and writes popup configuration under the TestPage property resource.
 * It then renders to a DOM fragment and checks the elements, attributes and generated JavaScript
 * with XPath assertions. setUp stores user preferences with high contrast disabled, and the error
 * tests walk the nested exception chain, checking the class, code and arguments at each level.
 */
package norvora.util.client.domain.render.edit;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.model.FormItem;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * <p>
 * Test class (incomplete) for
 * {@link norvora.util.client.domain.render.edit.SingleSearchPopupEditRenderer}.
 * </p>
 * <p>
 * This class needs expanding to cover all code paths.
 * </p>
 */
public class SingleSearchPopupEditRendererTestCase
  extends AbstractEditRendererTestCase {

  /**
   * The initial domain that has been set
   * on the form field builder.
   */
  private static final String ROOT_DOMAIN_NAME = "NEW_POPUP_ID";

  /**
   * Session-scoped attribute path where the renderer's user preferences live; setUp and the image
   * tests store a UserPreferences object here as a raw value rather than a string.
   */
  private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
  .extendPath("session", "__o3uprefs");

  private static final String STATIC_SERVER_URL = "/TabTest/STATIC_CONTENT/";

  /**
   * Test setup.
   *
   * @throws Exception
   *           If an error occurs.
   */
  protected void setUp() throws Exception {

    // The base class setup runs first, so the domain name and preference value below are applied
    // on top of whatever fixture it prepares.
    super.setUp();

    // Registers the domain that every test later fetches with getDomain(ROOT_DOMAIN_NAME) and
    // hands to the field builder.
    setDomainName(ROOT_DOMAIN_NAME);

    HttpSession session = new MockHttpSession();

    // Preferences are obtained through the factory for a fresh mock session, so each test starts
    // from its own preference object.
    UserPreferences mockPrefs = UserPreferencesFactory
    .getUserPreferences(session);

    // High contrast is off by default; testHighContrastMode and testNoImageConfigSet replace this
    // object with their own before rendering.
    mockPrefs.setUserPreference(
      "high.contrast.enabled", "false");

    setPathRawValue(PREFS_PATH, mockPrefs);

  }

  /**
   * The class name returned here is also the argument expected on the outer errors in the failure
   * tests.
   */
  protected Class<?> getRendererClass() {
    return SingleSearchPopupEditRenderer.class;
  }

  /**
   * Tests the functionality when all properties are set.
   *
   * @throws Exception
   */
  public void testAllPropertiesSet() throws Exception {

    // Receives the script elements the page produces after rendering, checked near the end of this
    // test.
    DocumentFragment scripts = createFragment();

    final String pageID = "TestPage";

    final String width = "200";

    final String height = "400";

    // The target path set here is the same key later used to look up the FormItem that the render
    // registers.
    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    // Points the renderer at the TestPage property resource, where
    // setUpMandatoryPropertyResourceData writes the popup-config entries.
    setConfigProperty(
      "property-resource-name",
      "TestPage");

    // Passing true writes the clearPopup resources, so the clear button's title and alt are the
    // localized tooltip text.
    setUpMandatoryPropertyResourceData(pageID, "1", true);

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
    .getComponent());

    // Exactly one top-level node is allowed: the root span, with no stray text or sibling
    // elements.
    assertElementCount("Wrong node count on fragment", fragment, "node()",
      1);

    assertElementCount("Wrong span count on fragment", fragment, "span", 1);

    // Expected onclick call: '200','400' and 'true' come from WIDTH, HEIGHT and SCROLLBARS in the
    // mandatory property data, and 'TestPagePage.do' is the page ID TestPage followed by Page.do.
    String popupJavascriptCall =
      "openPopupNoDomain('__o3id0_a','__o3id0','TestPagePage.do','null','200','400','true','overwrite','',false,'','');;return false;";

    // The label and the clear tooltip are both the localized text because the clearPopup resources
    // were written above; null selects the relative image branch of checkInputControl.
    checkInputControl(fragment, pageID,
      Integer.valueOf(width).intValue(), Integer.valueOf(height).intValue(),
      "bx--search-close popup-action bx--search-close--hidden","localized clear icon tooltip",
      "../themes/norvora/images/close--16-enabled.svg", "../themes/norvora/images/close--16-enabled.svg", popupJavascriptCall,"localized clear icon tooltip", null);

    // Three attributes on the root span; class and id are checked below.
    assertElementCount(
      "wrong attribute count on span element", fragment,
      "span/@*", 3);

    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/@class", "popup-field bx--popup-field bx--popup-field--sm");

    // The id is generated, so only its pfID prefix is checked.
    assertXPathTrue("Wrong id attribute on root span", fragment,
      "starts-with(span/@id, 'pfID')");

    assertXPathEquals(
      "Wrong class attribute on second span of root span",
      fragment, "span/span[2]/@class", "popup-actions");

    // Called after rendering; the second script is expected to add a popup field listener whose
    // first argument begins with pfID, the same prefix as the root span id.
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    Node script = XPathTestUtils.selectSingle("script[2]", scripts);

    assertElementCount("Wrong number of attributes.", script, "@*", 1);

    assertXPathEquals("Type attribute is wrong.", script, "@type",
      "text/javascript");

    assertXPathTrue("Content is wrong.", script,
      "starts-with(text(), \"norvora.util.addPopupFieldListener('pfID\")");

    // A FormItem must exist for the target path, and with no MANDATORY parameter it is not
    // mandatory.
    FormItem formItem = getFormItems().getFormItem(
      new DefaultPath("/data/si/ACTION/dtls$surname"));

    assertNotNull("Form Item Should not be null",formItem);

    assertFalse("Form Item should be false",formItem.isMandatory());
  }

  /**
   * Tests the Width and Mandatory Property works as expected.
   *
   * @throws Exception
   */
  public void testWidthAndMandatoryParameter() throws Exception {

    final String pageID = "TestPage";

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    // Field builder parameters set on the component itself, unlike the property resource data;
    // MANDATORY "true" is what makes the FormItem mandatory at the end of this test.
    getFieldBuilder().setParameter(
      "WIDTH", "20");

    getFieldBuilder().setParameter(
      "MANDATORY",
      "true");

    setConfigProperty(
      "property-resource-name",
      "TestPage");
    // Same mandatory property data as the other tests, so the root span structure checked below is
    // unchanged by the parameters.
    setUpMandatoryPropertyResourceData(pageID, "1", true);

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
    .getComponent());

    assertElementCount("Wrong node count on fragment", fragment, "node()",
      1);

    assertElementCount("Wrong span count on fragment", fragment, "span", 1);

    assertElementCount(
      "wrong attribute count on span element", fragment,
      "span/@*", 3);

    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/@class", "popup-field bx--popup-field bx--popup-field--sm");

    assertXPathTrue("Wrong id attribute on root span", fragment,
      "starts-with(span/@id, 'pfID')");

    assertXPathEquals(
      "Wrong class attribute on second span of root span",
      fragment, "span/span[2]/@class", "popup-actions");

    FormItem formItem = getFormItems().getFormItem(
      new DefaultPath("/data/si/ACTION/dtls$surname"));

    assertNotNull("Form Item Should not be null",formItem);

    // Contrasts with testAllPropertiesSet, where the same lookup yields a non-mandatory item.
    assertTrue("Form Item should be mandatory",formItem.isMandatory());

  }

  /**
   * Test to handle static content server setting.
   *
   * @throws Exception
   */
  public void testImagesForStaticContentServer() throws Exception {

    // TODO: work out a way to test for static content server
  }

  /**
   * {@inheritDoc}.
   */
  @SuppressWarnings("unused")
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    Properties properties = new Properties();

    final String pageID = "TestPage";

    final String width = "300";

    final String height = "500";

    final String scrollbars = "true";

    final String image = "../themes/norvora/images/search--20-enabled.svg";

    final String hoverImage = "../themes/norvora/images/search--20-enabled.svg";

    final String label = "Search";

    properties.put("PAGE_ID", pageID);
    properties.put("WIDTH", width);
    properties.put("HEIGHT", height);
    properties.put(
      "SCROLLBARS",
      scrollbars);
    properties.put("IMAGE", image);
    properties.put(
      "IMAGE_HOVER", hoverImage);
    properties.put("LABEL", label);

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    // Writes the same popup-config entries and clearPopup resources as the rendering tests before
    // the sample is drawn.
    setUpMandatoryPropertyResourceData(pageID, "1", true);

    fragment = renderToFragment(getFieldBuilder().getComponent());
  }

  /**
   * Tests the Functionality when we provide
   * configuration properties.
   *
   * @throws Exception
   */
  public void testConfiguredProperties() throws Exception {

    Properties properties = new Properties();

    final String pageID = "TestPage";

    final String width = "200";

    final String height = "400";

    // Configured class names replace the defaults. The root span becomes field-popup-config and
    // the actions span popup-actions-config. For the clear button, popup-action-config takes the
    // place of popup-action, giving bx--search-close popup-action-config bx--search-close--hidden.
    setConfigProperty(
      "popup-field-span-class",
      "field-popup-config");
    setConfigProperty(
      "popup-actions-class",
      "popup-actions-config");
    setConfigProperty(
      "popup-action-class",
      "popup-action-config");

    properties.put("PAGE_ID", pageID);
    properties.put("WIDTH", "200");
    properties.put("HEIGHT", "400");
    properties.put(
      "SCROLLBARS",
      "true");
    properties.put("IMAGE", "");
    properties.put("IMAGE_HOVER", "");
    properties.put("LABEL", "Search");

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    setUpMandatoryPropertyResourceData(pageID, "1", true);

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
    .getComponent());

    String popupJavascriptCall =
      "openPopupNoDomain('__o3id0_a','__o3id0','TestPagePage.do','null','200','400','true','overwrite','',false,'','');;return false;";

    // The class string passed here is the clear button class built from the configured
    // popup-action-class.
    checkInputControl(fragment, pageID,
      Integer.valueOf(width).intValue(), Integer.valueOf(height).intValue(),
      "bx--search-close popup-action-config bx--search-close--hidden","localized clear icon tooltip",
      "../themes/norvora/images/close--16-enabled.svg", "../themes/norvora/images/close--16-enabled.svg",popupJavascriptCall,
      "localized clear icon tooltip", null);

    // Root span class is the configured value alone, without the popup-field and bx--popup-field
    // classes seen in the default case.
    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/@class", "field-popup-config");

    assertXPathEquals(
      "Wrong class attribute on second span of root span",
      fragment, "span/span[2]/@class", "popup-actions-config");
  }

  /**
   * Tests the Functionality when the CDEJ and
   * ClearPopup resources are not set.
   *
   * @throws Exception
   */
  public void testConfiguredPropertiesNoCDEJResourcesSet() throws Exception {

    Properties properties = new Properties();

    final String pageID = "TestPage";

    final String width = "200";

    final String height = "400";

    setConfigProperty(
      "popup-field-span-class",
      "field-popup-config");
    setConfigProperty(
      "popup-actions-class",
      "popup-actions-config");
    setConfigProperty(
      "popup-action-class",
      "popup-action-config");

    properties.put("PAGE_ID", pageID);
    properties.put("WIDTH", "200");
    properties.put("HEIGHT", "400");
    properties.put(
      "SCROLLBARS",
      "true");
    properties.put("IMAGE", "");
    properties.put("IMAGE_HOVER", "");
    properties.put("LABEL", "Search");

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    // False leaves the clearPopup resources unwritten, so the renderer falls back to the text
    // Click here to clear the selected value, expected below as both label and tooltip.
    setUpMandatoryPropertyResourceData(pageID, "1", false);

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
    .getComponent());

    String popupJavascriptCall =
      "openPopupNoDomain('__o3id0_a','__o3id0','TestPagePage.do','null','200','400','true','overwrite','',false,'','');;return false;";

    checkInputControl(fragment, pageID,
      Integer.valueOf(width).intValue(), Integer.valueOf(height).intValue(),
      "bx--search-close popup-action-config bx--search-close--hidden","Click here to clear the selected value",
      "../themes/norvora/images/close--16-enabled.svg", "../themes/norvora/images/close--16-enabled.svg",popupJavascriptCall,
      "Click here to clear the selected value", null);

    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/@class", "field-popup-config");

    assertXPathEquals(
      "Wrong class attribute on second span of root span",
      fragment, "span/span[2]/@class", "popup-actions-config");
  }

  /**
   * Tests the Functionality checks that exception is thrown when no
   * mandatory properties are specified in the {@link PropertyResource}
   *
   * @throws Exception
   */
  public void testNoMandatoryProperties() throws Exception {

    final String pageID = "TestPage";

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    // Declares one popup-config entry but writes no keys for it, so the DOMAIN entry at index 1 is
    // missing when the renderer reads it.
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/" + pageID
      + ".properties["
      + "popup-config" + "-count]", "1");

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    // Supplies the page ID as the __o3dpid request parameter.
    setPathValue(ClientPaths.PARAM_PATH
      .extendPath("__o3dpid"), pageID);

    try {
      // Rendering must throw; reaching fail means the missing DOMAIN entry went unnoticed.
      renderToFragment(getFieldBuilder().getComponent());
      fail("Expected exception when label property not set");
    } catch (Exception e) {
      // Outer error is a ClientException with code -132000 naming the renderer class; its second
      // class argument is the expected cause class, matching the first class argument checked on
      // the cause below.
      assertErrorEquals("Error message is wrong.",
        ClientException.class, DataAccessException.class,
        -132000, e);

      assertErrorArgsEqual("Wrong args: plug-in class.", e,
        new String[] {getRendererClass().getName()});

      // Unwraps one level to check the DataAccessException that reports the missing property.
      Exception e1 = (Exception) e.getCause();

      assertErrorEquals("Error message is wrong.",
        DataAccessException.class, DataAccessException.class,
        -121615, e1);

      // Argument is the full path of the missing DOMAIN entry, built by
      // getMissingMandatoryProperty.
      assertErrorArgsEqual("Wrong args: plug-in class.", e1,
        new String[] {getMissingMandatoryProperty()});
    }

  }

  /**
   * Method tests what happens when high Contrast
   * Mode Images are Used.
   *
   * @throws Exception
   */
  public void testHighContrastMode() throws Exception {

    // A new preferences object replaces the one from setUp at PREFS_PATH; the preference is
    // changed on this object after it has been stored.
    HttpSession session = new MockHttpSession();

    UserPreferences mockPrefs = UserPreferencesFactory
    .getUserPreferences(session);

    setPathRawValue(PREFS_PATH, mockPrefs);

    final String pageID = "TestPage";

    mockPrefs.setUserPreference(
      "high.contrast.enabled", "true");

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    setUpMandatoryPropertyResourceData(pageID, "1", true);

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
    .getComponent());

    // Even with high contrast on, the clear button shows the close icon and the popup button the
    // search icon.
    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/span[2]/button[1]/img/@src",
      "../themes/norvora/images/close--16-enabled.svg");

    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/span[2]/button[2]/img/@src",
      "../themes/norvora/images/search--20-enabled.svg");

    // Turns high contrast off on the same object and repeats the setup and render for a second
    // comparison.
    mockPrefs.setUserPreference(
      "high.contrast.enabled", "false");

    // Field builder and property data are set again before the second render, in the same order as
    // the first.
    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    setUpMandatoryPropertyResourceData(pageID, "1", true);

    fragment = renderToFragment(getFieldBuilder().getComponent());

    // Both renders expect identical image paths, so the high contrast setting is not expected to
    // change these images.
    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/span[2]/button[1]/img/@src",
      "../themes/norvora/images/close--16-enabled.svg");

    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/span[2]/button[2]/img/@src",
      "../themes/norvora/images/search--20-enabled.svg");

  }

  /**
   * Tests what happens when we do not use pop window icons
   *
   * @throws Exception
   */
  public void testNoImageConfigSet() throws Exception {

    HttpSession session = new MockHttpSession();

    Properties properties = new Properties();

    UserPreferences mockPrefs = UserPreferencesFactory
    .getUserPreferences(session);

    setPathRawValue(PREFS_PATH, mockPrefs);

    final String pageID = "TestPage";

    mockPrefs.setUserPreference(
      "high.contrast.enabled", "false");

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    // No IMAGE or IMAGE_HOVER keys are written here, yet the expected images are still the close
    // and search icons.
    properties.put("DOMAIN",
      getDomain(ROOT_DOMAIN_NAME).getName());
    properties.put("PAGE_ID", pageID);
    properties.put("WIDTH", "200");
    properties.put("HEIGHT", "400");
    properties.put(
      "SCROLLBARS", true);
    properties.put("LABEL", "Search");

    // Writes only the keys put above, under popup-config entry 1, with a count of 1; the
    // clearPopup resources are not written in this test.
    setUpPropertyResourceData(pageID, properties, getDomain(
      ROOT_DOMAIN_NAME).getName(), "1");

    DocumentFragment fragment = renderToFragment(getFieldBuilder()
    .getComponent());

    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/span[2]/button[1]/img/@src",
      "../themes/norvora/images/close--16-enabled.svg");

    assertXPathEquals(
      "Wrong class attribute on root span", fragment,
      "span/span[2]/button[2]/img/@src",
      "../themes/norvora/images/search--20-enabled.svg");

  }

  /**
   * Tests the functionality when invalid configuration
   * for Domains is used.
   *
   * @throws Exception
   */
  public void testBadDomainConfiguration() throws Exception {

    final String pageID = "TestPage";

    setConfigProperty(
      "property-resource-name",
      "TestPage");

    // One popup-config entry is declared, and its DOMAIN names a domain that was never registered.
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/" + pageID
      + ".properties["
      + "popup-config" + "-count]", "1");
    // Only DOMAIN is written for entry 1, as popup-config.1.DOMAIN.
    setPathValue(
      ClientPaths.APP_PROP_RESOURCE_PATH + "/" + pageID
      + ".properties["
      + "popup-config"
      + ".1.DOMAIN]", "BAD_DOMAIN");

    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    setPathValue(ClientPaths.PARAM_PATH
      .extendPath("__o3dpid"), pageID);

    try {
      renderToFragment(getFieldBuilder().getComponent());
      fail("Expected exception when label property not set");
    } catch (Exception e) {
      // Only the outer ClientException with code -132000 is checked here, naming the renderer
      // class.
      assertErrorEquals("Error message is wrong.",
        ClientException.class, null,
        -132000, e);

      assertErrorArgsEqual("Wrong args: plug-in class.", e,
        new String[] {getRendererClass().getName()});
    }

  }

  /**
   * Tests the functionality when invalid configuration is provided.
   *
   * @throws Exception
   */
  public void testBadConfiguration() throws Exception {

    // No property-resource-name configuration or property data is written in this test.
    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] {"/data/si/ACTION/dtls$surname"});

    // Only the page ID parameter is set, so configuring the renderer fails.
    setPathValue(ClientPaths.PARAM_PATH
      .extendPath("__o3dpid"), "TestPage");

    try {
      renderToFragment(getFieldBuilder().getComponent());
      fail("Expected exception when label property not set");
    } catch (Exception e) {
      // The chain has three levels. The outer PlugInException has code -121723 with argument
      // A_DOMAIN. Its cause is a PlugInException with code -121529 naming the renderer. The root
      // is a ClientPlugInException with code -121526 naming the renderer and
      // property-resource-name.
      assertErrorEquals("Error message is wrong.",
        PlugInException.class, PlugInException.class,
        -121723, e);

      assertErrorArgsEqual("Wrong args: plug-in class.", e,
        new String[] {"A_DOMAIN"});

      // Each getCause step moves one level down the chain checked above.
      Exception e1 = (Exception) e.getCause();

      assertErrorEquals("Error message is wrong.",
        PlugInException.class, ClientPlugInException.class,
        -121529, e1);

      assertErrorArgsEqual("Wrong args: plug-in class.", e1,
        new String[] {getRendererClass().getName()});

      Exception e2 = (Exception) e1.getCause();

      // Check root cause.
      assertErrorEquals("Error message is wrong.",
        ClientPlugInException.class, null,
        -121526, e2);

      assertErrorArgsEqual("Wrong args: plug-in class.", e2,
        new String[] {getRendererClass().getName(),
          "property-resource-name"});
    }

  }

  /**
   * Checks that the given DocumentFragment contains an enabled pop in
   * 
   * @param fragment
   *          The fragment to be checked.
   * @param pageID
   *          The page ID of the pop in.
   * @param width
   *          The width of the pop in.
   * @param height
   *          The height of the pop in.
   * @param popupActionCssClass
   *          The CSS class of the pop in anchor.
   * @param label
   *          The label of the pop in.
   * @param image
   *          The image of the pop in.
   * @param hoverImage
   * @param popupJavascriptFunction
   *          The JavaScript of the pop in onclick.
   * @param clearIconTooltip
   *          The clear icon tooltip of the pop in.
   * @param staticServerURL
   *          the static content server url.
   *
   * @throws Exception
   */
  @SuppressWarnings("unused")
  protected void checkInputControl(DocumentFragment fragment,
    String pageID, int width, int height, String popupActionCssClass,
    String label, String image, String hoverImage,
    String popupJavascriptFunction, String clearIconTooltip, String staticServerURL)
      throws Exception {

    // The popup button's onclick chains three addPopupMapping calls before the popup call. They
    // map value to __o3id0_value and description to __o3id0_desc and __o3id0_deschf. The tests'
    // call then follows, ending in ;;return false;.
    String onclickPopupMappingValue =
      "addPopupMapping('__o3id0','value','__o3id0_value');"
        + "addPopupMapping('__o3id0','description','__o3id0_desc');"
        + "addPopupMapping('__o3id0','description','__o3id0_deschf');"
        + popupJavascriptFunction;

    // Verifies the whole field structure. Width and height are passed in, but the popup call
    // string already carries them as '200','400'.
    assertNotNull("fragment should not be null", fragment);

    assertElementCount("Wrong element count on fragment", fragment,
      "node()", 1);

    // Single root span holding four children, two spans and two inputs, checked next.
    assertElementCount("Wrong span count on fragment", fragment, "span", 1);

    // Check attributes on the root span.
    assertElementCount("Wrong attribute count on root span of fragment",
      fragment, "span/@*", 3);

    // Check the contents of the root span.
    assertElementCount("Wrong element count on root span", fragment,
      "span/*", 4);

    assertElementCount("Wrong span count on root span", fragment,
      "span/span", 2);

    // The two hidden inputs carry the description and the value, matching the ids used by the
    // addPopupMapping calls.
    assertElementCount("Wrong input count on root span", fragment,
      "span/input", 2);

    // Check contents of first type hidden field.
    Node input = XPathTestUtils.selectSingle("span/input[1]", fragment);
    // The first hidden input has name __o3id0_desc and id __o3id0_deschf; null skips the value
    // check.
    checkInputElement(input, "__o3id0_desc", null, "hidden",
      "__o3id0_deschf");
    // Check contents of the second hidden field.
    input = XPathTestUtils.selectSingle("span/input[2]", fragment);
    // The second hidden input has name __o3id0 and id __o3id0_value, the target of the value
    // mapping.
    checkInputElement(input, "__o3id0", null, "hidden", "__o3id0_value");

    // Check attributes on the first span directly under the root span.
    assertElementCount(
      "Wrong attribute count on first span of root span", fragment,
      "span/span[1]/@*", 2);
    // The visible description span shares the id __o3id0_desc with the description mapping target.
    assertXPathEquals("Wrong id attribute on first span of root span",
      fragment, "span/span[1]/@id", "__o3id0_desc");
    assertXPathEquals(
      "Wrong class attribute on first span of root span", fragment,
      "span/span[1]/@class", "desc bx--text-input bx--text-input--sm");

    // Check attributes on the second span directly under the root span.
    assertElementCount(
      "Wrong attribute count on second span of root span", fragment,
      "span/span[2]/@*", 1);

    // Check the contents of the second span.
    assertElementCount("Wrong element count on second span of root span",
      fragment, "span/span[2]/*", 2);

    // Check the contents of the second span.
    assertElementCount("Wrong anchor count on second span of root span",
      fragment, "span/span[2]/button", 2);

    // Check contents of first anchor (for clear).
    Node anchor = XPathTestUtils.selectSingle("span/span[2]/button[1]",
      fragment);

    // The clear button carries seven attributes; class, title, onclick, id, onblur and onfocus are
    // checked here.
    assertElementCount("Wrong attribute count on anchor", anchor, "@*", 7);

    // On this first pass the title is compared with label; the second pass below compares it with
    // clearIconTooltip.
    checkPopupAnchorCommonAttributes(anchor, popupActionCssClass, label);

    // Check element specific attributes.
    assertXPathEquals("Wrong onclick attribute on anchor", anchor,
      "@onclick", "return clearPopup(this,arguments[0])");
    // The clear button id is the field id __o3id0 with a _clear suffix.
    assertXPathEquals("Wrong id attribute on anchor", anchor, "@id",
      "__o3id0_clear");

    // Every call in these tests passes null, so the relative-path branch below is the one
    // exercised.
    if (staticServerURL != null) {
      checkPopupAnchorHoverAttributes(anchor, staticServerURL +"/themes/norvora/images/close--16-enabled.svg",
          staticServerURL +"/themes/norvora/images/close--16-enabled.svg");
      checkImgOnAnchor(anchor, clearIconTooltip,
          staticServerURL +"themes/norvora/images/close--16-enabled.svg", staticServerURL +"themes/norvora/images/close--16-enabled.svg");

      checkPopupAnchorHoverAttributes(anchor, image,hoverImage);

    } else {

      // Focus and blur both set the close icon, since the normal and hover images are the same
      // file.
      checkPopupAnchorHoverAttributes(anchor, "../themes/norvora/images/close--16-enabled.svg",
      "../themes/norvora/images/close--16-enabled.svg");
      checkImgOnAnchor(anchor, clearIconTooltip,
          "../themes/norvora/images/close--16-enabled.svg", "../themes/norvora/images/close--16-enabled.svg");

    }

    // Check contents of the clear anchor again.
    anchor = XPathTestUtils.selectSingle("span/span[2]/button[1]",
      fragment);

    assertElementCount("Wrong attribute count on anchor", anchor, "@*", 7);

    checkPopupAnchorCommonAttributes(anchor, popupActionCssClass, clearIconTooltip);

    checkPopupAnchorHoverAttributes(anchor, image,hoverImage);

    // Check element specific attributes.
    assertXPathEquals("Wrong onclick attribute on anchor", anchor,
      "@onclick", "return clearPopup(this,arguments[0])");
    assertXPathEquals("Wrong id attribute on anchor", anchor, "@id",
      "__o3id0_clear");

    // Check img on anchor.
    checkImgOnAnchor(anchor, label, image,hoverImage);

    // Check onclick of the second anchor (for popup).
    Node popupAnchor = XPathTestUtils.selectSingle("span/span[2]/button[2]",
      fragment);
    assertNotNull("popup anchor should not be null", popupAnchor);
    // Example: with the tests' call, the expected onclick is the three mappings followed by
    // openPopupNoDomain('__o3id0_a',...);;return false;.
    assertXPathEquals("Wrong onclick attribute on popup anchor", popupAnchor,
      "@onclick", onclickPopupMappingValue);

  }

  /**
   * Method checks img that's on the anchor, nested.
   */
  private void checkImgOnAnchor(Node anchor, String altValue,
    String srcValue, String srcHoverValue) {
    // The button must contain exactly one node, the img, with seven attributes.
    assertElementCount("Wrong element count on the anchor", anchor,
      "node()", 1);
    assertElementCount("Wrong img count on the anchor", anchor, "img", 1);
    assertElementCount("Wrong attribute count on the img of anchor",
      anchor, "img/@*", 7);
    assertXPathEquals("Wrong alt attribute on img", anchor, "img/@alt",
      altValue);
    assertXPathEquals("Wrong src attribute on img", anchor, "img/@src",
      srcValue);
    // Hover swaps in the hover image; mouse out and mouse up restore the normal src. With the
    // close icon, each value is this.src = '../themes/norvora/images/close--16-enabled.svg';.
    assertXPathEquals("Wrong onmouseover attribute on img", anchor,
      "img/@onmouseover", "this.src = '" + srcHoverValue + "';");
    assertXPathEquals("Wrong onmouseout attribute on img", anchor,
      "img/@onmouseout", "this.src = '" + srcValue + "';");
    assertXPathEquals("Wrong onmouseup attribute on img", anchor,
      "img/@onmouseup", "this.src = '" + srcValue + "';");

    // The img must have no child elements.
    assertXPathFalse("No children expected on img", anchor, "img/*");
  }

  /**
   * Method checks a hidden input element of the popup field.
   */
  private void checkInputElement(Node input, String name,
    String value, String type, String id) {
    // Three attributes are expected: name, type and id in the calls here, which pass null for
    // value so it is not checked.
    assertElementCount("Wrong attribute count on input", input, "@*", 3);

    if (value != null) {
      assertXPathEquals("Wrong value attribute on input", input,
        "@value", value);
    }
    if (id != null) {
      assertXPathEquals("Wrong value attribute on input", input,
        "@id", id);
    }
    
    // Name and type are always compared; value and id only when non-null.
    assertXPathEquals("Wrong name attribute on input", input,
      "@name", name);

    assertXPathEquals("Wrong name attribute on input", input,
        "@type", type);

  }

  /**
   * Methods checks common attributes, such as title and class of the anchor.
   *
   * @param anchor
   * @param cssClass
   * @param label
   */
  private void checkPopupAnchorCommonAttributes(Node anchor,
    String cssClass, String label) {

    // Class and title are compared by exact string, so extra or reordered class names fail.
    assertXPathEquals("Wrong class attribute on anchor", anchor,
      "@class", cssClass);

    assertXPathEquals("Wrong title attribute on anchor", anchor,
      "@title", label);

  }

  /**
   * Method checks the anchor attributes for focus and blur.
   *
   */
  private void checkPopupAnchorHoverAttributes(Node anchor, String srcValue,
    String srcHoverValue) {
    // The button's focus and blur handlers change the src of its first child, the img: blur sets
    // the normal image and focus the hover image.
    assertXPathEquals("Wrong onblur attribute on img", anchor,
      "@onblur", "this.children[0].src = '" + srcValue + "';");
    assertXPathEquals("Wrong onfocus attribute on img", anchor,
      "@onfocus", "this.children[0].src = '" + srcHoverValue + "';");
  }
  
  /**
   * Sets up {@link PropertyResource} data.
   *
   * @param pageID
   *          The page ID of the popup.
   * @param properties
   *          The properties to store.
   * @param domainName
   *          The domain to use.
   *
   * @throws Exception
   */
  protected void setUpPropertyResourceData(final String pageID,
    Properties properties, String domainName, String count)
    throws Exception {

    // The count goes under popup-config-count. Every key is written under entry 1 whatever the
    // count, for example WIDTH becomes APP_PROP_RESOURCE_PATH +
    // "/TestPage.properties[popup-config.1.WIDTH]".
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/" + pageID
      + ".properties[" + "popup-config"
      + "-count]", count);

    // Keys map to distinct paths, so the unspecified iteration order of the Properties keys does
    // not affect the result.
    for (Object objPropertyKey : properties.keySet()) {
      setPathValue(
        ClientPaths.APP_PROP_RESOURCE_PATH + "/" + pageID
        + ".properties["
        + "popup-config"
        + ".1." + objPropertyKey.toString() + "]", properties
        .getProperty(objPropertyKey.toString()));

    }
  }

  /**
   * Method sets up default properties for cdej resources.
   * @throws Exception
   */
  private void setDefaultCDEJResourcesProperties() throws Exception {
    // clearPopup.image and clearPopup.text go under the CDEJ resources path; the text is what the
    // tests expect as the clear button title and alt.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("clearPopup.image"),
      "themes/norvora/images/close--16-enabled.svg");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("clearPopup.text"), "localized clear icon tooltip");
  }

  /**
   * Sets up {@link PropertyResource} data for
   * the MANDATORY properties for the tests.
   *
   * @param pageID
   *          The page ID of the popup.
   * @param count
   *          the count of properties
   *
   * @throws Exception
   */
  protected void setUpMandatoryPropertyResourceData(
    final String pageID, final String count, boolean cdejResourcesSet)
      throws Exception {

    // The mandatory set is DOMAIN (the registered domain's name), PAGE_ID, WIDTH 200, HEIGHT 400,
    // SCROLLBARS true, the search icon for IMAGE and IMAGE_HOVER, and LABEL Search. These values
    // produce the '200','400','true' seen in the expected onclick.
    Properties properties = new Properties();

    final String width = "200";

    final String height = "400";

    final String scrollbars = "true";

    final String label = "Search";

    final String image = "../themes/norvora/images/search--20-enabled.svg";

    final String hoverImage = "../themes/norvora/images/search--20-enabled.svg";

    properties.put("DOMAIN",
      getDomain(ROOT_DOMAIN_NAME).getName());
    properties.put("PAGE_ID", pageID);
    properties.put("WIDTH", width);
    properties.put("HEIGHT", height);
    properties.put(
      "SCROLLBARS",
      scrollbars);
    properties.put("IMAGE", image);
    properties.put(
      "IMAGE_HOVER", hoverImage);
    properties.put("LABEL", label);

    // Stored as popup-config entry 1 with the caller's count, which the tests pass as "1".
    setUpPropertyResourceData(pageID, properties, getDomain(
      ROOT_DOMAIN_NAME).getName(), count);

    // Only when true are the localized clearPopup resources added; otherwise the renderer's
    // fallback clear text appears.
    if (cdejResourcesSet) {
      setDefaultCDEJResourcesProperties();
    }
  }

  /**
   * Method returns missing mandatory property.
   */
  protected String getMissingMandatoryProperty() {
    // Hard-coded path of entry 1's DOMAIN key in the TestPage resource; it must equal the argument
    // the renderer reports when that key is missing.
    return "/__o3fmt/app/prop-res/TestPage.properties[popup-config.1.DOMAIN]";
  }

}
