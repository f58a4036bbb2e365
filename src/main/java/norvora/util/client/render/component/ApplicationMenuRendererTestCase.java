/*
 * Tests that the menu renderer turns the FullMenu fixture into the expected banner markup, and
 * that a language entry appears only under one combination of user type and configuration. setUp
 * installs a dummy configuration if none is present, fills the menu title properties and banner
 * resource strings, and sets the user type to INTERNAL. Each test loads the FullMenu component,
 * registers the title properties under "FullMenu", and renders it to a fragment. It then checks
 * the shared container with validateBannerHelpButtonSpan and each anchor with
 * validateBannerMenuItem. The two language tests force-install a mock configuration with the
 * locale toggle on, and they set it back to "false" before returning.
 */
package norvora.util.client.render.component;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractApplicationComponentRendererTestCase;
import norvora.util.configuration.NorvoraConfigurationUtil;
import norvora.util.configuration.internal.NorvoraConfigurationAbstract;
import norvora.util.configuration.internal.NorvoraConfigurationManager;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * This class contains tests for testing the rendering of a banner menu
 */
public class ApplicationMenuRendererTestCase extends
AbstractApplicationComponentRendererTestCase {

  /**
   * Classpath folder that holds the menu fixtures. Each test appends "FullMenu.app" to it to
   * locate the application document it renders.
   */
  private static final String RES_APP_MENU =
    "norvora/util/client/render/component/application_view/menu/";

  private final String kAPP = ".app";

  private Properties menuConfigProperties;

  /**
   * Configuration whose only addition is a public setProperty that forwards to the inherited
   * putString. Tests install it with forceInstall and then switch single keys, such as the locale
   * toggle, without needing an XML document.
   */
  private static class AMRNorvoraConfigurationMock
      extends NorvoraConfigurationAbstract {

    public AMRNorvoraConfigurationMock() {
    }

    public void setProperty(String key, String value) {
      putString(key, value);
    }
  }

  /**
   * Runs before each test, calling the base setUp first, and leaves the user type as INTERNAL so
   * the plain menu tests get no language entry.
   */
  protected void setUp() throws Exception {
    super.setUp();

    // Don't yet have a dummy Norvora config document so we install one when it is
    // null.
    if (NorvoraConfig.getInstance() == null) {

      // Reached only when the no-argument getInstance returns null. It loads the configuration
      // from the dummy XML on the classpath, and a configuration that is already installed is
      // kept.
      NorvoraConfig
          .getInstance(getClass().getClassLoader().getResourceAsStream(
              "norvora/util/client/render/component/norvora-dummy-config.xml"));
    }
    // Set up the properties that are available to the renderer.
    menuConfigProperties = new Properties();
    // Each test registers these titles for the "FullMenu" component through
    // setUpPropertyResourceData.
    menuConfigProperties.put("preferences.title", "Preferences");
    menuConfigProperties.put("about.title", "About");
    menuConfigProperties.put("language.title", "Language");
    menuConfigProperties.put("logout.title", "Logout");
    // The banner resource strings are resolved through the CDEJ resources path. "About" and
    // "Language" are the same titles that the tests expect on the rendered anchors.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      new String[] { "bannermenu.about.title" }), "About");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      new String[] { "bannermenu.language.title" }), "Language");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      new String[] { "bannermenu.alt.title" }), "Person Menu");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      new String[] { "application.help.menu" }), "Application Help Menu");

    // Default is user type enabled so disabling
    setPathRawValue("/multilocale/userType", "INTERNAL");
  }

  /**
   * Renders the same FullMenu component as testFullMenu and appends the result to the fragment the
   * caller passes in.
   */
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    // Create component construction system.
    String appID = "FullMenu";

    List<String> menuTypes = new ArrayList<String>();
    menuTypes.add("Preferences");
    menuTypes.add("Help");
    menuTypes.add("Logout");

    Component component = getApplicationComponentFromConfig(RES_APP_MENU
      + "FullMenu.app", "FullMenu");
    setUpPropertyResourceData("FullMenu", menuConfigProperties);
    fragment.appendChild(renderToFragment(component));

  }

  /**
   * Tells the base test case which renderer class to apply to the component.
   */
  protected Class<?> getRendererClass() {
    return ApplicationMenuRenderer.class;
  }

  /**
   * With user type INTERNAL from setUp, exactly three anchors are expected. Preferences has 4
   * attributes and no onclick, while About and Logout each have 5 attributes and include onclick.
   */
  public void testFullMenu() throws Exception {

    // Create component construction system.
    String appID = "FullMenu";
    Component component = getApplicationComponentFromConfig(RES_APP_MENU
      + "FullMenu.app", "FullMenu");
    setUpPropertyResourceData("FullMenu", menuConfigProperties);
    DocumentFragment fragment = renderToFragment(component);

    validateBannerHelpButtonSpan(fragment);
    // Counts every anchor under the inner div, so an extra or missing menu entry fails here before
    // the per-item checks run.
    assertElementCount("Wrong count of anchor elements inside first div",
      fragment, "div/ul/li/div/div/a", 3);

    validateBannerMenuItem(fragment, 1, "Preferences", 4, false);
    validateBannerMenuItem(fragment, 2, "About", 5, true);
    validateBannerMenuItem(fragment, 3, "Logout", 5, true);
  }

  /**
   * With the user type cleared to null and the toggle set to true, Language is inserted as anchor
   * 2. That shifts About and Logout to positions 3 and 4, making 4 anchors in total.
   */
  @SuppressWarnings("cast")
  public void testFullMenuPlusLanguage() throws Exception {

    // Create component construction system.
    String appID = "FullMenu";

    // Clear the user type so the language option should be present in
    // results
    setPathRawValue("/multilocale/userType", null);

    // Create a norvora xml mock
    NorvoraConfigurationManager
        .forceInstall(new AMRNorvoraConfigurationMock());

    // Fetch the installed mock configuration.
    AMRNorvoraConfigurationMock norvoraConfig =
      (AMRNorvoraConfigurationMock) NorvoraConfigurationUtil
          .getConfiguration();

    // Enable the language toggle property.
    norvoraConfig.setProperty(
      "norvora.environment.app.menu.locale.toggle.enabled", "true");

    Component component = getApplicationComponentFromConfig(RES_APP_MENU
      + "FullMenu.app", "FullMenu");
    setUpPropertyResourceData("FullMenu", menuConfigProperties);
    DocumentFragment fragment = renderToFragment(component);

    validateBannerHelpButtonSpan(fragment);
    assertElementCount("Wrong count of anchor elements inside first div",
      fragment, "div/ul/li/div/div/a", 4);

    validateBannerMenuItem(fragment, 1, "Preferences", 4, false);
    validateBannerMenuItem(fragment, 2, "Language", 4, false);
    validateBannerMenuItem(fragment, 3, "About", 5, true);
    validateBannerMenuItem(fragment, 4, "Logout", 5, true);

    // Restore the initial value for the next test case.
    norvoraConfig.setProperty(
      "norvora.environment.app.menu.locale.toggle.enabled", "false");

  }

  /**
   * Identical to the previous test except that the user type is EXTERNAL. Even with the toggle on,
   * the menu stays at the same three anchors as testFullMenu.
   */
  @SuppressWarnings("cast")
  public void testFullMenuPlusLanguageExternalApp() throws Exception {

    // Create component construction system.
    String appID = "FullMenu";

    // Set the users locale to be external so the option should not be present
    // in results
    setPathRawValue("/multilocale/userType", "EXTERNAL");

    // Create a norvora xml mock
    NorvoraConfigurationManager
        .forceInstall(new AMRNorvoraConfigurationMock());

    // Fetch the installed mock configuration.
    AMRNorvoraConfigurationMock norvoraConfig =
      (AMRNorvoraConfigurationMock) NorvoraConfigurationUtil
          .getConfiguration();

    // Enable the language toggle property.
    norvoraConfig.setProperty(
      "norvora.environment.app.menu.locale.toggle.enabled", "true");

    Component component = getApplicationComponentFromConfig(RES_APP_MENU
      + "FullMenu.app", "FullMenu");
    setUpPropertyResourceData("FullMenu", menuConfigProperties);
    DocumentFragment fragment = renderToFragment(component);

    validateBannerHelpButtonSpan(fragment);
    assertElementCount("Wrong count of anchor elements inside first div",
      fragment, "div/ul/li/div/div/a", 3);

    validateBannerMenuItem(fragment, 1, "Preferences", 4, false);
    validateBannerMenuItem(fragment, 2, "About", 5, true);
    validateBannerMenuItem(fragment, 3, "Logout", 5, true);

    // Restore the initial value for the next test case.
    norvoraConfig.setProperty(
      "norvora.environment.app.menu.locale.toggle.enabled", "false");

  }

  private void validateBannerMenuItem(DocumentFragment fragment, int index,
    String title, int attrCount, boolean bOnclickExpected) {

    assertXPathEquals("Wrong title attribute on anchor element " + index,
      fragment, "div" + "/ul" + "/li" + "/div" + "/div" + "/a[" + index
        + "]/@title", title);

    assertElementCount("Wrong attribute count on element " + index,
      fragment, "div" + "/ul" + "/li" + "/div" + "/div" + "/a[" + index
        + "]/@*", attrCount);

    // An XPath that selects an attribute counts as true when the attribute exists, so these
    // assertions check presence or absence, not the handler text.
    if (bOnclickExpected) {
      assertXPathTrue("onclick attribute expected on anchor element "
        + index, fragment, "div" + "/ul" + "/li" + "/div" + "/div"
          + "/a[" + index + "]/@onclick");
    } else {
      assertXPathFalse("No onclick attribute expected on anchor element "
        + index, fragment, "div" + "/ul" + "/li" + "/div" + "/div"
          + "/a[" + index + "]/@onclick");
    }

  }

  /**
   * Checks the container shared by every menu test. It expects one ul, one li, and one div with 2
   * attributes, holding a span with two images of 4 attributes each. The first image uses the open
   * profile icon and the second uses the closed one, and a single inner div with 4 attributes
   * holds the anchors.
   */
  private void validateBannerHelpButtonSpan(DocumentFragment fragment) {

    assertElementCount("Wrong count of ul element", fragment, "div/ul", 1);
    assertElementCount("Wrong count of li element", fragment, "div/ul/li", 1);
    assertElementCount("Wrong count of div element", fragment,
      "div/ul/li/div", 1);
    assertElementCount("Wrong attribute count on div element", fragment,
      "div/ul/li/div/@*", 2);
    assertElementCount("Wrong count of span element", fragment,
      "div/ul/li/div/span", 1);
    assertElementCount("Wrong count of img element", fragment,
      "div/ul/li/div/span/img", 2);
    assertElementCount("Wrong attribute count on img element", fragment,
      "div/ul/li/div/span/img[1]/@*", 4);
    assertElementCount("Wrong attribute count on img element", fragment,
      "div/ul/li/div/span/img[2]/@*", 4);

    assertXPathEquals("Wrong src attribute on img element", fragment,
      "div/ul/li/div/span/img[1]/@src",
      "themes/norvora/images/profile__open--20x40-enabled.svg");

    assertXPathEquals("Wrong src attribute on img element", fragment,
      "div/ul/li/div/span/img[2]/@src",
      "themes/norvora/images/profile__closed--20x40-enabled.svg");

    assertElementCount("Wrong count of div elements inside first div",
      fragment, "div/ul/li/div/div", 1);
    assertElementCount("Wrong attribute count on div element", fragment,
      "div/ul/li/div/div/@*", 4);

  }

  /**
   * Serializes the node with the identity Transformer from the default factory. Any exception is
   * printed, and an empty string is returned in its place.
   */
  private String getStringFromNode(Node node) {

    try {

      DOMSource domSource = new DOMSource(node);
      StringWriter writer = new StringWriter();
      StreamResult result = new StreamResult(writer);

      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer transformer = tf.newTransformer();

      transformer.transform(domSource, result);

      return writer.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }

  }
}
