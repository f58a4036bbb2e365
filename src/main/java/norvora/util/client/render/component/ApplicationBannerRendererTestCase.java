package norvora.util.client.render.component;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.security.AccessCheckFactory;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractApplicationComponentRendererTestCase;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.path.Path;

import java.util.Properties;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Unit tests for ApplicationBannerRenderer
 *
 */
public class ApplicationBannerRendererTestCase extends AbstractApplicationComponentRendererTestCase {
  /**
   * The resources path for application config files
   **/
  private static final String RES_APP_BANNER = "norvora/util/client/render/component/application_view/banner/";

  /**
   * Path to the Unified Prefs object in the scoped attribute context.
   **/
  private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[]{"session",
    "__o3uprefs"});

  /**
   * The path to the merative logo from CDEJ resources.
   **/
  private static final String MERATIVE_LOGO = "CDEJ/themes/norvora/images/Blank_20px.png";

  /**
   * The URI prefix for images provided at a specific location in the BPD model.
   */
  private static final String IMAGE_URI = "servlet/PathResolver?r=i&p=/config/tablayout/image[";

  /**
   * The URI suffix for images provided at a specific location in the BPD model.
   */
  private static final String IMAGE_URI_END = "]";

  /**
   * The .app suffix for finding configurations.
   **/
  private final String kAPP = ".app";

  /**
   * Application banner DIV class element for right box.
   */
  private String rightBoxDivClass;

  /**
   * Application banner DIV class element for left box.
   */
  private String leftBoxDivClass;

  /**
   * Application banner DIV class element for program name.
   */
  private String programNameDivClass;

  /**
   * Title container DIV class element
   */
  private String titleContainerDivClass;

  /**
   * Left cell DIV class element.
   */
  private String leftCellDivClass;

  /**
   * Logo DIV class element
   */
  private String logoDivClass;

  /**
   * Logo image alt
   */
  private String logoImgAlt;

  /**
   * Heading first level class element
   */
  private String h1Class;

  /**
   * Heading second level class element
   */
  private String h2Class;

  /**
   * Logo image properties
   */
  private Properties logoProps;

  /**
   * Title container properties
   */
  private Properties titleContainerProps;

  /**
   * Load the configuration for app banner.
   */
  private Properties bannerConfigProperties;

  @Override
  protected void setUp() throws Exception {
    super.setUp();

    rightBoxDivClass = "right-box";
    leftBoxDivClass = "left-box";
    programNameDivClass = "program-name-div";
    titleContainerDivClass = "title-container";
    leftCellDivClass = "left-cell";
    logoDivClass = "logo";
    logoImgAlt = "The Application Logo";
    h1Class = "title";
    h2Class = "subtitle";

    logoProps = new Properties();
    logoProps.put("alt", logoImgAlt);
    logoProps.put("src", "Application A Logo");
    titleContainerProps = new Properties();
    titleContainerProps.put(h1Class, "Application A");
    titleContainerProps.put(h2Class, "Some A Worker");

    /**
     * The Application config properties to be set
     */
    bannerConfigProperties = new Properties();
    bannerConfigProperties.put("AppicationA.logo", "Application A Logo");
    bannerConfigProperties.put("AppicationA.logoAltText", "Application A Logo Alt Text");
    bannerConfigProperties.put("AppicationA.title", "Application A");
    bannerConfigProperties.put("AppicationA.subtitle", "Some A Worker");
    bannerConfigProperties.put("AppicationA.UserMessage", "Welcome Joe Smith");
    bannerConfigProperties.put("UserMessage", "Welcome, %user-full-name");
    bannerConfigProperties.put("UserMessageWithInvalidPlaceHolder", "Welcome, %user-name");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[]{"landmark.sections"}),
      "Application Sections");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[]{"landmark.banner"}),
      "Application Banner");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[]{"program.name.title"}),
      "Merative Social Program Management");
  }

  @Override
  protected Class<?> getRendererClass() {
    return ApplicationBannerRenderer.class;
  }

  /**
   * Method to create the sample document fragment to be used for Unit Test.
   *
   * @param fragment sample document fragment.
   */
  @Override
  public void createSampleHTML(final DocumentFragment fragment) throws Exception {

  }

  /**
   * Unit test to check rendering happy path
   **/
  public void testRenderFullBanner() throws Exception {
    final String appID = "FullBanner";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    // Full banner: user message and logo, title
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]", appBannerDiv);
    // checking left box element
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
  }

  /**
   * Unit test to check rendering render nothing
   **/
  public void testRenderNoBannerOrMenuOrSearch() throws Exception {
    final String appID = "NoBannerOrApplicationMenuOrApplicationSearch";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    assertNotNull("Should not be null", fragment);
    assertXPathFalse("No children expected on this fragment", fragment,
      "node()");
  }

  /**
   * Unit test to check rendering of full banner along with application menu
   **/
  public void testRenderFullBannerAndMenu() throws Exception {
    final String appID = "FullBannerAndApplicationMenu";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 2, titleContainerProps);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]", appBannerDiv);
    checkRightBox(rightBoxDiv, logoProps, 3, "Welcome Joe Smith");
  }

  /**
   * Unit test to check rendering of full banner along with application search
   **/
  public void testRenderFullBannerAndApplicationSearch() throws Exception {
    final String appID = "FullBannerAndApplicationSearch";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 2, titleContainerProps);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]", appBannerDiv);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
  }

  /**
   * Unit test to check rendering of logo banner
   **/
  public void testRenderLogoOnlyBanner() throws Exception {
    final String appID = "LogoOnly";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 2, "app-banner-dc", "app-banner", "right-box");

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);

    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div", appBannerDiv);
  }

  /**
   * Unit test to check rendering of Title only banner
   **/
  public void testRenderTitleOnlyBanner() throws Exception {
    final String appID = "TitleOnly";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", "left-box");

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div", appBannerDiv);
  }

  /**
   * Unit test to check rendering of logo and user message only banner
   **/
  public void testRenderUserMessageOnlyBanner() throws Exception {
    final String appID = "UserMessageOnly";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 2, "app-banner-dc", "app-banner", "right-box");

    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div/div/div[1]",
      fragment);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
  }

  /**
   * Unit test to check user message with properly configured place holder
   **/
  public void testUserMessagePlaceHolder() throws Exception {
    final String appID = "UserMessagePlaceHolder";

    final MockHttpSession session = new MockHttpSession();

    final UserPreferences mockPrefs = UserPreferencesFactory.getUserPreferences(session);
    mockPrefs.setUserName("imontoya");
    mockPrefs.setUserFirstName("Inigo");
    mockPrefs.setUserSurname("Montoya");
    mockPrefs.setUserTitle("Mr.");

    // Take care to use setPathRawValue so there is no conversion.
    setPathRawValue(PREFS_PATH, mockPrefs);

    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);

    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div/div/div[1]",
      fragment);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome, Inigo Montoya");

  }

  /**
   * Unit test to check user message with invalid place holder - which
   * is not supported.
   **/
  public void testUserMessageInvalidPlaceHolder() throws Exception {
    final String appID = "UserMessageInvalidPlaceHolder";

    final MockHttpSession session = new MockHttpSession();

    final UserPreferences mockPrefs = UserPreferencesFactory.getUserPreferences(session);
    mockPrefs.setUserName("imontoya");
    mockPrefs.setUserFirstName("Inigo");
    mockPrefs.setUserSurname("Montoya");
    mockPrefs.setUserTitle("Mr.");

    // Take care to use setPathRawValue so there is no conversion.
    setPathRawValue(PREFS_PATH, mockPrefs);

    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);

    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div/div/div[1]",
      fragment);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome, %user-name");

  }

  /**
   * Unit test to check rendering of ApplicationMenuOnly
   **/
  public void testRenderApplicationMenuOnly() throws Exception {
    final String appID = "ApplicationMenuOnly";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div",
      appBannerDiv);
  }

  /**
   * Unit test to check rendering of application search only
   **/
  public void testRenderApplicationSearchOnly() throws Exception {
    final String appID = "ApplicationSearch_Only";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);
  }

  /**
   * Unit test to render logo and title
   **/
  public void testRenderLogoAndSubtitleBanner() throws Exception {
    final String appID = "LogoAndSubtitle";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", "left-box");

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div", appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 2, titleContainerProps);

  }

  /**
   * Unit test to render logo banner and application menu
   **/
  public void testRenderLogoBannerAndApplicationMenu() throws Exception {
    final String appID = "LogoAndApplicationMenu";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);
    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 2, "app-banner-dc", "app-banner", "right-box");

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);

    assertElementCount("Wrong number of attributes on the div", rightBoxDiv,
      "div[1]/@*", 1);
    assertXPathEquals("Wrong text on the div", rightBoxDiv, "div[1]/text()", "");
    assertElementCount("Wrong number of attributes on the logo div",
      rightBoxDiv, "div[2]/@*", 0);
    assertXPathEquals("Wrong class on the logo div", rightBoxDiv,
      "div[2]/@class", "");

  }

  /**
   * Unit test to render logo, title and user message banner
   **/
  public void testRenderLogoAndTitleAndUserMessageBanner() throws Exception {
    final String appID = "LogoAndTitleAndUserMessage";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);
    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", "left-box");

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 2, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
  }

  /**
   * Unit test to render logo and title
   **/
  public void testLogoRequiredFalseAndCustomLogoSupplied() throws Exception {
    final String appID = "LogoRequiredFalseLogoSupplied";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 1, "");
  }

  /**
   * Unit test to render logo and title
   **/
  public void testLogoRequiredFalseAndCustomLogoNotSupplied() throws Exception {
    final String appID = "LogoRequiredFalseLogoNotSupplied";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 1, "Welcome Joe Smith");
  }

  /**
   * Unit test to render logo and title
   **/
  public void testLogoRequiredTrueAndCustomLogoSupplied() throws Exception {
    final String appID = "LogoRequiredTrueLogoSupplied";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    final Element programNameDiv = (Element) XPathTestUtils.selectSingle("div[3]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
    NodeList rightBoxNodeList = programNameDiv.getChildNodes();
    Element logoNode = (Element) rightBoxNodeList.item(0);
    Element imgNode = (Element) logoNode.getFirstChild();

    assertElementCount("Wrong number of attributes on the img element", imgNode, "@*", 2);
    assertXPathFalse("no text expected on img element", imgNode, "text()");
    // alt text expected from the configuration is defined as `logoAltText`.
    assertXPathEquals("Wrong alt attribute on img element", imgNode, "@alt", "Application A Logo Alt Text");

    String srcValue = logoProps.getProperty("src");
    assertXPathContains("Wrong src attribute on img element", imgNode, "@src",
    srcValue);
  }

  /**
   * Unit test to render logo and title
   **/
  public void testLogoRequiredTrueAndCustomLogoSuppliedWithoutAltText() throws Exception {
    final String appID = "LogoRequiredTrueLogoSuppliedWithoutAltText";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    String logoAltTextCDEJResources = "Merative";

    MockDataAccessorFactory factory = new MockDataAccessorFactory();
    AccessCheckFactory.invalidateCache();
    factory.setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[]{"Banner.logoAltText"}),
      "Merative");
    ClientDataAccessor.init(factory.newDataAccessor());

    bannerConfigProperties.put("AppicationA.logo", "CDEJ/themes/v6/images/application-logo.png");
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    final Element programNameDiv = (Element) XPathTestUtils.selectSingle("div[3]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
    NodeList rightBoxNodeList = programNameDiv.getChildNodes();
    Element logoNode = (Element) rightBoxNodeList.item(0);
    Element imgNode = (Element) logoNode.getFirstChild();

    assertElementCount("Wrong number of attributes on the img element", imgNode, "@*", 2);
    assertXPathFalse("no text expected on img element", imgNode, "text()");
    // alt text expected is derived from the logoAltText CDEJ resource
    // since `logoText` is not defined in the configuration.
    assertXPathEquals("Wrong alt attribute on img element", imgNode, "@alt", logoAltTextCDEJResources);

    String srcValue = "CDEJ/themes/v6/images/application-logo.png";
    assertXPathEquals("Wrong src attribute on img element", imgNode, "@src",
      srcValue);

    bannerConfigProperties.put("AppicationA.logo", "Application A Logo");
  }

  /**
   * Unit test to render logo and title
   **/
  public void testLogoRequiredTrueAndCustomLogoNotSupplied() throws Exception {
    final String appID = "LogoRequiredTrueLogoNotSupplied";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);
    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    final Element programNameDiv = (Element) XPathTestUtils.selectSingle("div[3]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
    NodeList rightBoxNodeList = programNameDiv.getChildNodes();
    Element logoNode = (Element) rightBoxNodeList.item(0);
    Element imgNode = (Element) logoNode.getFirstChild();

    assertElementCount("Wrong number of attributes on the img element", imgNode, "@*", 2);
    assertXPathFalse("no text expected on img element", imgNode, "text()");
    assertXPathEquals("Wrong alt attribute on img element", imgNode, "@alt", "Merative");
    // Text is defined as null|empty|blank for this application
    // Should be derived from the common CDEJ resources
    String srcValue = MERATIVE_LOGO;
    assertXPathEquals("Wrong src attribute on logo div", imgNode,
      "@src", srcValue);
  }

  /**
   * Unit test to render Norvora logo and Title
   **/
  public void testLogoRequiredNotSetAndCustomLogoSupplied() throws Exception {
    final String appID = "LogoRequiredNotSetLogoSupplied";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    final Element programNameDiv = (Element) XPathTestUtils.selectSingle("div[3]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
    NodeList rightBoxNodeList = programNameDiv.getChildNodes();
    Element logoNode = (Element) rightBoxNodeList.item(0);
    Element imgNode = (Element) logoNode.getFirstChild();

    assertElementCount("Wrong number of attributes on the img element", imgNode, "@*", 2);
    assertXPathFalse("no text expected on img element", imgNode, "text()");
    assertXPathEquals("Wrong alt attribute on img element", imgNode, "@alt", "Merative");
    // Text is defined as null|empty|blank for this application
    // Should be derived from the common CDEJ resources
    String srcValue = MERATIVE_LOGO;
    assertXPathEquals("Wrong src attribute on logo div", imgNode,
      "@src", srcValue);
  }

  /**
   * Unit test to render Norvora logo and Title
   **/
  public void testLogoRequiredNotSetAndCustomLogoNotSupplied() throws Exception {
    final String appID = "LogoRequiredNotSetLogoNotSupplied";
    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);
    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment
    final DocumentFragment fragment = renderToFragment(component);

    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc", "app-banner", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    final Element programNameDiv = (Element) XPathTestUtils.selectSingle("div[3]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 1, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
    NodeList rightBoxNodeList = programNameDiv.getChildNodes();
    Element logoNode = (Element) rightBoxNodeList.item(0);
    Element imgNode = (Element) logoNode.getFirstChild();

    assertElementCount("Wrong number of attributes on the img element", imgNode, "@*", 2);
    assertXPathFalse("no text expected on img element", imgNode, "text()");
    assertXPathEquals("Wrong alt attribute on img element", imgNode, "@alt", "Merative");
    // Text is defined as null|empty|blank for this application
    // Should be derived from the common CDEJ resources
    String srcValue = MERATIVE_LOGO;
    assertXPathEquals("Wrong src attribute on logo div", imgNode,
      "@src", srcValue);
  }

  /**
   * Unit test to check rendering with configured attributes
   **/
  public void testRenderingOfConfiguredAttributes() throws Exception {
    final String appID = "FullBanner";
    final String configuredappBannerDcDivId = "app-banner-dc-config";
    final String configuredappBannerDivId = "app-banner-config";

    leftBoxDivClass = "left-box-configured";
    rightBoxDivClass = "right-box-configured";
    programNameDivClass = "program-name-configured";
    titleContainerDivClass = "title-container-configured";
    leftCellDivClass = "left-cell-configured";
    logoDivClass = "logo-configured";
    logoImgAlt = "The Application Logo-configured";
    h1Class = "title-configured";
    h2Class = "subtitle-configured";

    // Set property for rendering
    setConfigProperty("banner-dc-div-id",
      "app-banner-dc-config");
    setConfigProperty("banner-div-id", "app-banner-config");
    setConfigProperty("left-box-div-class", leftBoxDivClass);
    setConfigProperty("right-box-div-class", rightBoxDivClass);
    setConfigProperty("logo-div-class", programNameDivClass);
    setConfigProperty("title-container-div-class",
      titleContainerDivClass);
    setConfigProperty("left-cell-div-class", leftCellDivClass);
    setConfigProperty("logo-div-class", logoDivClass);
    setConfigProperty("logo-img-alt", logoImgAlt);
    setConfigProperty("h1-class", h1Class);
    setConfigProperty("h2-class", h2Class);

    final Properties logoProps = new Properties();
    logoProps.put("alt", logoImgAlt);
    logoProps.put("src", "Application A Logo");
    final Properties titleContainerProps = new Properties();
    titleContainerProps.put(h1Class, "Application A");
    titleContainerProps.put(h2Class, "Some A Worker");

    final Component component = getApplicationComponentFromConfig(RES_APP_BANNER + appID + ".app",
      appID);

    final ApplicationConfig appConfig =
      (ApplicationConfig) component.getUserObject();
    setUpPropertyResourceData(appConfig.getApplicationID(), bannerConfigProperties);

    // render to fragment

    final DocumentFragment fragment = renderToFragment(component);
    // check fragment
    checkContainerBannerDivs(fragment, 1, 3, "app-banner-dc-config", "app-banner-config", null);

    final Node appBannerDiv = XPathTestUtils.selectSingle("div/div", fragment);
    final Element leftBoxDiv = (Element) XPathTestUtils.selectSingle("div[1]", appBannerDiv);
    final Element rightBoxDiv = (Element) XPathTestUtils.selectSingle("div[2]",
      appBannerDiv);
    checkLeftBoxDiv(leftBoxDiv, 2, titleContainerProps);
    checkRightBox(rightBoxDiv, logoProps, 2, "Welcome Joe Smith");
  }

  /**
   * Unit test for rendering exceptions
   **/
  public void testRenderingExceptions() throws Exception {

  }

  /**
   * Unit test for localized Text
   **/
  public void testLocalizedText() throws Exception {

  }

  /*
   * Helper methods
   *
   */
  /**
   * Checks the container div elements
   * @param fragment
   * @throws Exception
   */
  private void checkContainerBannerDivs(final DocumentFragment fragment,
    final int expectedNumBannerDcChildren, final int expectedNumBannerChildren,
    final String rootDivId, final String nestedDivId, final String boxDivId) throws Exception {

    Element bannerDiv = (Element) XPathTestUtils.selectSingle("div/div[1]", fragment);

      assertNotNull("Should not be null", fragment);
      // we expect only one root div for rendering
      assertElementCount("Wrong element count", fragment, "node()", 1);
      assertElementCount("Wrong div count", fragment, "div", 1);
      // Only three attributes should be present in the root div element
      assertElementCount("Wrong number of attributes on root div", fragment,
        "div/@*", 3);
      // Check the attributes for root div
      assertXPathEquals("Wrong id attribute on div", fragment, "div/@id",
        rootDivId);

      assertElementCount("Wrong element count on root div", fragment,
        "div/node()", expectedNumBannerDcChildren);
      assertElementCount("Wrong div count on root div", fragment,
        "div/div", expectedNumBannerDcChildren);
      assertXPathEquals("Wrong attribute value on root div",
        fragment, "div/@role", "banner");
      assertXPathEquals("Wrong attribute value on root div",
        fragment, "div/@aria-label", "Application Banner");
      // if the bannerDc contains 2 divs then the expectation is it contains the nested
      // banner div and another div with some text.
      if(expectedNumBannerDcChildren == 2){
        checkBannerDiv(fragment, bannerDiv, expectedNumBannerChildren, nestedDivId, boxDivId);
        assertXPathFalse(
          "No attributes elements expected for nested div",
          fragment, "div/div[2]/@*");
        assertXPathEquals("Wrong content.", fragment,
          "div/div[2]/text()", "Hello from the application application-search renderer.");
      } else if (expectedNumBannerDcChildren == 1){
        // a nested div without attributes holds only the text content,
        // otherwise it is the banner div.
        if(fragment.getFirstChild().getFirstChild().getAttributes().getLength() == 0){
          assertXPathFalse(
          "No attributes elements expected for nested div",
          fragment, "div/div[1]/@*");
          assertXPathEquals("Wrong content.", fragment,
          "div/div[1]/text()", "Hello from the application application-search renderer.");
        } else {
          checkBannerDiv(fragment, bannerDiv, expectedNumBannerChildren, nestedDivId, boxDivId);
        }
      }
  }

  /**
   * Checks the nested banner div
   * @param fragment
   * @param node
   * @throws Exception
   */
  private void checkBannerDiv(final DocumentFragment fragment, final Element node,
    final int expectedNumBannerChildren,
    final String divId, final String boxDivId) throws Exception {

    assertElementCount("Wrong number of div element of root div", node, "@*",
      1);

    assertXPathEquals("Wrong id attribute on div element of root div", node, "@id", divId);

    // When banner div contains the left-cell div (which is the title box)
    // and the right box div with the logo box as well as the user message box.
    if(expectedNumBannerChildren == 2){
      assertElementCount("Wrong number of elements on appbanner div", fragment,
        "div/div[1]/node()", 2);
      assertElementCount("Wrong number of elements on appbanner div", fragment,
        "div/div[1]/div", 2);

      assertElementCount("Wrong number of attributes on left box div", fragment,
        "div/div[1]/div[1]/@*", 1);
      assertXPathEquals("Wrong class attribute for first div on leftbox div", fragment,
        "div/div[1]/div[1]/@class", rightBoxDivClass);

      assertElementCount("Wrong number of attributes onright box div", fragment,
        "div/div[1]/div[2]/@*", 1);
      assertXPathEquals("Wrong class attribute for first div on rightbox div", fragment,
        "div/div[1]/div[2]/@class", programNameDivClass);
   } else if(expectedNumBannerChildren == 1){
     assertElementCount("Wrong number of elements on appbanner div", fragment,
        "div/div[1]/node()", 1);
     assertElementCount("Wrong number of elements on appbanner div", fragment,
        "div/div[1]/div", 1);
     assertElementCount("Wrong number of attributes on child of appbanner div", fragment,
        "div/div[1]/div/@*", 1);
     assertXPathEquals("Wrong class attribute for child of appbanner dev", fragment,
        "div/div[1]/div[1]/@class", boxDivId);
    }
  }

  /**
   * Checks the left box div element
   * @param leftBoxNode
   * @param expectedChildrenDivs
   * @param titleContainerProps
   * @throws Exception
   */
  private void checkLeftBoxDiv(final Element leftBoxNode, final int expectedChildrenDivs, final Properties titleContainerProps)
    throws Exception {
    NodeList leftBoxNodeList = leftBoxNode.getChildNodes();
    Element firstNode = (Element) leftBoxNodeList.item(0);
    if(leftBoxNodeList.getLength() == 2){
      Element titleContainerNode = (Element) leftBoxNodeList.item(1);
      assertElementCount("Wrong element count", leftBoxNode, "node()",
        expectedChildrenDivs);
      assertElementCount("Wrong div count", leftBoxNode, "div",
        expectedChildrenDivs);
      assertXPathFalse("no text expected on title container div", leftBoxNode,
      "text()");
     checkTitleContainerDiv(titleContainerNode, titleContainerProps);
    } else if(leftBoxNodeList.getLength() == 1){
      checkTitleContainerDiv(firstNode, titleContainerProps);
    }
  }

  /**
   * Checks the logo div element
   *
   * @param logoNode
   * @param logoProps
   * @throws Exception
   */
  private void checkLogoDiv(final Node logoNode, Properties logoProps) throws Exception {
    String altValue = logoProps.getProperty("alt");
    String srcValue = logoProps.getProperty("src");
      // The logo div is displayed with only the class attribute
    assertElementCount("Wrong number of attributes on logo div", logoNode, "@*", 1);
    assertXPathEquals("Wrong class attribute on logo div",
      logoNode, "@class", logoDivClass);

    assertElementCount("Wrong number of elements on logo div", logoNode, "*", 1);
    assertElementCount("Wrong img count on logo div", logoNode, "img", 1);
    assertXPathFalse("no text expected on logo div", logoNode, "text()");

    assertElementCount("Wrong number of attributes on logo div", logoNode, "img/@*", 2);
    assertXPathFalse("no text expected on img element of logo div", logoNode, "img/text()");
    assertXPathEquals("Wrong src attribute on logo div",
      logoNode, "img/@src", srcValue);

    assertXPathEquals("Wrong alt attribute on logo div",
      logoNode, "img/@alt", altValue);

  }

  /**
   * Checks the title and subtitle div element
   * @param titleContainerNode
   * @param titleContainerProps
   * @throws Exception
   */
  private void checkTitleContainerDiv(final Node titleContainerNode,
    final Properties titleContainerProps) throws Exception {
    NodeList titleContainerNodeList = titleContainerNode.getChildNodes();
    Element h1 = (Element) titleContainerNodeList.item(0);

    assertXPathFalse("no text expected on title container div",
      titleContainerNode, "text()");
    // Only 1 attribute of class should be displayed for the title container div element
    assertElementCount("Wrong number of attributes on title container div",
      titleContainerNode, "@*", 1);
    assertXPathEquals("Wrong class attribute on title container div",
      titleContainerNode, "@class", titleContainerDivClass);

    if (titleContainerNodeList.getLength() == 2) {
      Element h2 = (Element) titleContainerNodeList.item(1);
      // We expect both a h1 and h2 heading element otherwise
      assertElementCount("Wrong element count on title container",
        titleContainerNode, "node()", 2);
      checkHeadingElement(h1, h1Class,
        titleContainerProps.getProperty(h1Class));
      assertElementCount("Wrong h2 count", titleContainerNode, "h2", 1);
      checkHeadingElement(h2, h2Class,
        titleContainerProps.getProperty(h2Class));
    } else if (titleContainerNodeList.getLength() == 1) {
      if (h1.getNodeName().equals("h1")) {
        assertElementCount(
          "Wrong element count on title container div",
          titleContainerNode, "node()", 1);
        // the conditional here is asserting that we're expect a h1
        // component
        // on the FullBanner.app aplication if the subtitle is missing
        checkHeadingElement(h1, h1Class,
          titleContainerProps.getProperty(h1Class));
        assertXPathFalse(
          "h2 element not expected on title comntainer div",
          titleContainerNode, "h2");
      } else if (h1.getNodeName().equals("h2")) {
        assertElementCount(
          "Wrong element count on title container div",
          titleContainerNode, "node()", 1);
        // the conditional here is asserting that we're expect a h2
        // component
        // on the FullBanner.app aplication if the title is missing
        checkHeadingElement(h1, h2Class,
          titleContainerProps.getProperty(h2Class));
        assertXPathFalse(
          "h1 element not expected on title container div",
          titleContainerNode, "h1");
      }
    }
  }

  /**
   * Checks the title and subtitle heading element
   * @param headingElement
   * @param classAttValue
   * @param headingText
   * @throws Exception
   */
  private void checkHeadingElement(final Element headingElement,
    final String classAttValue, final String headingText) throws Exception {
  // a missing heading element is skipped
    if(headingElement != null){
      assertXPathFalse("no element expected on heading element",
        headingElement, "*");

      // 2 attributes expected, one more is put on for bidi = true.
      assertElementCount("Wrong element count on heading element",
        headingElement, "@*", isBidi() ? 3 : 2);
      assertXPathEquals("Wrong class attribute on heading element",
        headingElement, "@class", classAttValue);
      assertXPathEquals("Wrong text on heading element",
        headingElement, "text()", headingText);
    }
  }

  /**
   * Checks the right box div element
   * @param rightBoxDiv
   * @param logoProps
   * @throws Exception
   */
  private void checkRightBox(final Element rightBoxDiv, final Properties logoProps,
      final int numRightBoxDivs, final String textNode) throws Exception {
      NodeList rightBoxNodeList = rightBoxDiv.getChildNodes();
      Element firstNode = (Element) rightBoxNodeList.item(1);
  }

  /**
   * Checks the left cell within the right box div
   * @param rightBoxDiv
   * @param textNode
   * @throws Exception
   */
  private void checkLeftCellRightBox(final Element rightBoxDiv, final String textNode)
      throws Exception {

    assertElementCount("Wrong attrribute count for 1st div on right box div",
      rightBoxDiv, "div[1]/@*", 2);
    assertXPathEquals(
        "Wrong class attrribute for 1st div on right box div",
        rightBoxDiv, "div[1]/@class", leftCellDivClass);
    assertXPathEquals("Wrong text for 1st div on right box",
        rightBoxDiv, "div[1]/text()", textNode);
    assertXPathFalse(
        "No children expected on 1st div of right box div",
        rightBoxDiv, "div[1]/*");
  }
}
