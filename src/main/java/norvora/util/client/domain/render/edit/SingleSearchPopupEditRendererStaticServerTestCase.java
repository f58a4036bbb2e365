package norvora.util.client.domain.render.edit;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.common.path.Path;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Reruns SingleSearchPopupEditRendererTestCase under a static content server configuration.
 * Inherited tests that don't apply are overridden with empty bodies, so they pass without checking
 * anything.
 */
public class SingleSearchPopupEditRendererStaticServerTestCase
  extends SingleSearchPopupEditRendererTestCase {

  private static final String ROOT_DOMAIN_NAME = "NEW_POPUP_ID";

  private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath(new String[] { "session", "__o3uprefs" });

  /**
   * Set Up
   */
  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // Clear the cached NorvoraConfig instance so the test can load its own
    // configuration.
    @SuppressWarnings("rawtypes")
    Class cfg = Class.forName("norvora.omega3.config.appconfig.NorvoraConfig");

    Field staticCurmaConfig = cfg.getDeclaredField("norvoraConfigInstance");
    staticCurmaConfig.setAccessible(true);

    // The field is static, so Field.set ignores its first argument; passing the Field object
    // itself makes no difference.
    staticCurmaConfig.set(staticCurmaConfig, null);
  }

  /**
   * Tests that image sources are prefixed with the static content server path.
   */
  @Override
  public void testImagesForStaticContentServer() throws Exception {

    HttpSession session = new MockHttpSession();

    UserPreferences prefs = UserPreferencesFactory
      .getUserPreferences(session);

    // The preferences go under the session __o3uprefs attribute; the high contrast flag is then
    // changed on this same prefs object between the two renders.
    setPathRawValue(PREFS_PATH, prefs);

    // Load a static content server configuration
    String resourceName = "TestPage";
    InputStream serverConfig = this.getClass().getClassLoader()
      .getResourceAsStream(
        "norvora/util/client/render/component/norvora-dummy-static-content-server.xml");

    // Loads the dummy static content server settings that give the /TabTest/MY_STATIC_SERVER
    // prefix asserted below. It relies on setUp having cleared the cached instance.
    NorvoraConfig.getInstance(serverConfig);

    // Enable high contrast mode
    prefs.setUserPreference("high.contrast.enabled", "true");

    // Set up fields and data
    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$surname" });

    // Set resource name config value
    setConfigProperty("property-resource-name", resourceName);

    // add cdej property resource mandatory data
    setUpMandatoryPropertyResourceData(resourceName, "1", true);

    DocumentFragment htmlDoc = renderToFragment(
      getFieldBuilder().getComponent());

    // high contrast enabled
    assertXPathEquals("Wrong class attribute on root span", htmlDoc,
      "span/span[2]/button[1]/img/@src",
      "/TabTest/MY_STATIC_SERVER/themes/norvora/images/close--16-enabled.svg");
    assertXPathEquals("Wrong class attribute on root span", htmlDoc,
      "span/span[2]/button[2]/img/@src",
      "/TabTest/MY_STATIC_SERVER/themes/norvora/images/search--20-enabled.svg");

    // Disable high contrast mode
    prefs.setUserPreference("high.contrast.enabled", "false");

    // Set up fields and data
    getFieldBuilder().setDomain(getDomain(ROOT_DOMAIN_NAME));
    getFieldBuilder().setTargetPath(
      new String[] { "/data/si/ACTION/dtls$surname" });

    // Set resource name config value
    setConfigProperty("property-resource-name", resourceName);

    // add cdej property resource mandatory data
    setUpMandatoryPropertyResourceData(resourceName, "1", true);

    htmlDoc = renderToFragment(getFieldBuilder().getComponent());

    // high contrast disabled
    assertXPathEquals("Wrong class attribute on root span", htmlDoc,
      "span/span[2]/button[1]/img/@src",
      "/TabTest/MY_STATIC_SERVER/themes/norvora/images/close--16-enabled.svg");
    // Both modes give the same image names, so toggling high contrast does not change these icons
    // under the static server.
    assertXPathEquals("Wrong class attribute on root span", htmlDoc,
      "span/span[2]/button[2]/img/@src",
      "/TabTest/MY_STATIC_SERVER/themes/norvora/images/search--20-enabled.svg");

    Element div = createFragment().getOwnerDocument()
      .createElement("img");

    // Paths with or without a leading slash both get the static server
    // prefix
    String s = "Images/a1.png";

    String s2 = "/Images/a2.png";

    // The same img element is reused for both paths; the second assertion shows src was replaced,
    // not extended.
    RendererUtils.setSrcOnImgElement(div, s);
    assertXPathEquals("Wrong class attribute on root span", div, "@src",
      "/TabTest/MY_STATIC_SERVER/Images/a1.png");

    RendererUtils.setSrcOnImgElement(div, s2);
    assertXPathEquals("Wrong class attribute on root span", div, "@src",
      "/TabTest/MY_STATIC_SERVER/Images/a2.png");
  }

  /*
   * (non-Javadoc)
   * @see
   * norvora.util.client.domain.render.edit.SingleSearchPopupEditRendererTestCase
   * #testAllPropertiesSet()
   */
  @Override
  public final void testAllPropertiesSet() throws Exception {

    // Not run for the static server tests.
  }

  /*
   * (non-Javadoc)
   * @see
   * norvora.util.client.domain.render.edit.SingleSearchPopupEditRendererTestCase
   * #testHighContrastMode()
   */
  @Override
  public void testHighContrastMode() throws Exception {

    // Not run for the static server tests.
  }

  /*
   * (non-Javadoc)
   * @see
   * norvora.util.client.domain.render.edit.SingleSearchPopupEditRendererTestCase
   * #testNoImageConfigSet()
   */
  @Override
  public void testNoImageConfigSet() throws Exception {

    // Not run for the static server tests.
  }

  /*
   * (non-Javadoc)
   * @see
   * norvora.util.client.domain.render.edit.SingleSearchPopupEditRendererTestCase
   * #testConfiguredProperties()
   */
  @Override
  public void testConfiguredProperties() throws Exception {

    // Not run for the static server tests.
  }
  
  /*
   * (non-Javadoc)
   * @see
   * norvora.util.client.domain.render.edit.SingleSearchPopupEditRendererTestCase
   * #testConfiguredPropertiesNoCDEJResourcesSet()
   */
  @Override
  public void testConfiguredPropertiesNoCDEJResourcesSet() throws Exception {

    // Not run for the static server tests.
  }
}
