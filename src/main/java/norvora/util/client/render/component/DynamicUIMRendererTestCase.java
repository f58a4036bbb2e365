/*
 * Tests the dynamic UIM path end to end. A page's UIM file is written into the mock resource store
 * and then built into a page component model (PIM) by DynamicUIMUtils, either directly or through
 * ComponentModelCache. The main display component is then rendered by DynamicUIMRenderer. The
 * other tests check the nested exception chains raised when the UIM is invalid or missing, or when
 * the page ID or component model ID is absent or bad. Tests that need a real page call
 * injectMockResource before setUpClientDataAccessor. All of them rely on setUp and tearDown to
 * install and reset the static singletons they share.
 */
package norvora.util.client.render.component;

import norvora.omega3.security.AccessCheckFactory;
import norvora.util.client.ClientException;
import norvora.util.client.application.ComponentModelCache;
import norvora.util.client.application.ComponentModelCacheKey;
import norvora.util.client.application.RendererTestComponentModelCache;
import norvora.util.client.control.DynamicUIMUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.util.FileUtils;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.path.PathResolvers;
import norvora.util.common.pim.parser.CMID;
import norvora.util.common.pim.parser.PIM;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.resource.store.MockResourceStore;
import norvora.util.common.uim.exception.PageTransformationException;
import norvora.util.common.uim.exception.UIMValidationException;
import norvora.util.configuration.internal.NorvoraConfigurationAbstract;
import norvora.util.configuration.internal.NorvoraConfigurationManager;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Locale;

import org.w3c.dom.DocumentFragment;

public class DynamicUIMRendererTestCase extends
  AbstractComponentRendererTestCase {
  
  /**
   * Supplies the renderer under test; the error tests also expect this class name as an exception
   * argument.
   */
  @Override
  protected Class<?> getRendererClass() {
    return DynamicUIMRenderer.class;
  }
  
  @Override
  protected void setUp() throws Exception {
    super.setUp();
    
    // Installs a concrete configuration before each test, because NorvoraConfigurationAbstract
    // cannot be instantiated itself.
    NorvoraConfigurationManager.forceInstall(new NorvoraConfigurationMock());
  }
  
  @Override
  protected void tearDown() throws Exception {
    // Each reset below clears static state a test may have filled: the CM generator, injected mock
    // resources, cached page models, and the accessor set by setUpClientDataAccessor. Without them
    // a later test could see an earlier test's page, cache entry or configuration.
    super.tearDown();
    DynamicUIMUtils.resetCMGenerator();
    MockResourceStore.resetInstance();
    ComponentModelCache.getInstance().invalidateAll();
    
    // Re-initialise ClientDataAccessor with a null PathResolvers.
    ClientDataAccessor.init((PathResolvers) null);
  }
  
  /**
   * A configuration class that only exists to instantiate the otherwise
   * abstract {@link NorvoraConfigurationAbstract} type.
   */
  private static class NorvoraConfigurationMock extends
    NorvoraConfigurationAbstract {
    public NorvoraConfigurationMock() {
    }
  }
  
  /**
   * Make sure that the cache does not complain about a good page.
   * 
   * @throws Exception
   */
  public void testComponentModelCacheLoaderGoodPage() throws Exception {
    // The page resource is written and the accessor initialised before the cache instance is
    // created and queried.
    final String pageID = "GoodPage";
    final ComponentModelCacheKey key = new ComponentModelCacheKey(
      "GoodPage", getLocale());
    injectMockResource(pageID);
    setUpClientDataAccessor("mock");
    
    // The instance is created only for the side effect of its constructor; the model is then read
    // through the shared ComponentModelCache singleton.
    new RendererTestComponentModelCache(getContext());
    
    ComponentModelCache cmc = ComponentModelCache.getInstance();
    final PIM model = cmc.getModel(key);
    
    assertNotNull("main model is null", model
      .getComponentModel(CMID.DISPLAY_MAIN));
    // Drops the entry so the loaded model is not left behind for other tests.
    cmc.invalidate(key);
  }
  
  /**
   * Make sure that generating a test page works.
   * 
   * @throws Exception
   */
  public void testGoodPage() throws Exception {
    final String pageID = "GoodPage";
    final ComponentModelCacheKey key = new ComponentModelCacheKey(
      "GoodPage", getLocale());
    injectMockResource(pageID);
    setUpClientDataAccessor("mock");
    
    // Builds the model directly rather than through the cache, passing the test context for both
    // context arguments.
    final PIM model = DynamicUIMUtils.getPageModel("GoodPage",
      getLocale(), getContext(), getContext());
    
    assertNotNull("Model is null.", model);
    
    Component component = model.getComponentModel(CMID.DISPLAY_MAIN);
    
    assertNotNull("Main content component is null.", component);
    
    // Stores the model under a key whose page name matches the __o3dpid value set below.
    RendererTestComponentModelCache.putModel(ComponentModelCache
      .getInstance(), key, model);
    
    setPathValue(ClientPaths.PARAM_PATH.extendPath("__o3dpid"),
      "GoodPage");
    // Selects which component model of the page to render; DISPLAY_MAIN is the one asserted
    // non-null above.
    setConfigProperty("component-model-id", CMID.DISPLAY_MAIN.name());
    // Passes if rendering throws nothing; the fragment itself is not inspected.
    renderToFragment(ComponentBuilderFactory.createComponentBuilder()
      .getComponent());
  }
  
  /**
   * Make sure that DynamicUIMUtils reports errors for known-bad UIM.
   * 
   * @throws Exception
   */
  public void testGetUIMComponentModelForInvalidUIM()
    throws Exception {
    // The resource is injected so that it exists, which makes the failure come from the UIM
    // content rather than from a failed lookup.
    injectMockResource("InvalidPageAttribute");
    setUpClientDataAccessor("mock");
    
    try {
      DynamicUIMUtils.getPageModel("InvalidPageAttribute",
        Locale.ENGLISH, getContext(), getContext());
      fail("No errors were reported");
    } catch (Exception e) {
      // Expected chain: a ClientException with code -132000 and the DynamicUIMUtils class name as
      // argument, wrapping a PageTransformationException. That exception in turn wraps a
      // UIMValidationException with code -120155, which is checked after unwrapping one cause.
      assertErrorEquals("Wrong error.", ClientException.class,
        PageTransformationException.class, -132000, e);
      assertErrorArgsEqual("Wrong argument.", e, new String[] { DynamicUIMUtils.class
        .getName() });
      e = (Exception) e.getCause();
      assertErrorEquals(
        "Wrong error. It is a requirement to build the commons duim-generator project on the command line if it has been cleaned",
        PageTransformationException.class, UIMValidationException.class, -120155, e);
    }
  }
  
  /**
   * Make sure DynamicUIMUtils throws the right exception for missing UIM
   * resources.
   * 
   * @throws Exception
   */
  public void testGetUIMComponentModelForMissingResource()
    throws Exception {
    // Nothing is injected, so NotADynamicPage has no resource and the ClientException with code
    // -132000 must wrap a DataAccessException.
    setUpClientDataAccessor("mock");
    
    try {
      DynamicUIMUtils.getPageModel("NotADynamicPage", Locale.ENGLISH,
        getContext(), getContext());
      fail("Expected an exception for a resource that does not exist.");
    } catch (Exception e) {
      assertErrorEquals("Wrong message.", ClientException.class,
        DataAccessException.class, -132000, e);
      assertErrorArgsEqual("Wrong arg: class name.", e, new String[] { DynamicUIMUtils.class
        .getName() });
    }
  }
  
  /**
   * Make sure that trying to generate a page with no component model ID fails
   * nicely.
   * 
   * @throws Exception
   */
  public void testIncorrectlyConfiguredModelRendering()
    throws Exception {
    // Neither the accessor nor component-model-id is set up here. The failure is a three-level
    // chain: a ClientPlugInException with code -121900 and argument test-style, then a
    // PlugInException with code -121529, then a ClientPlugInException with code -132000 wrapping a
    // NullPointerException. The last two carry the renderer class name.
    setPathValue(ClientPaths.PARAM_PATH.extendPath("__o3dpid"),
      null);
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected an exception when the page ID is not available.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.",
        ClientPlugInException.class, PlugInException.class, -121900, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { "test-style" });
      e = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", PlugInException.class,
        ClientPlugInException.class, -121529, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { getRendererClass()
        .getName() });
      e = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", ClientPlugInException.class,
        NullPointerException.class, -132000, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { getRendererClass()
        .getName() });
    }
    
    // With an unknown model ID the chain has the same codes and arguments; only the innermost
    // cause changes, to IllegalArgumentException.
    setConfigProperty("component-model-id", "BAD_DISPLAY");
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected an exception when the page ID is not available.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.",
        ClientPlugInException.class, PlugInException.class, -121900, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { "test-style" });
      e = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", PlugInException.class,
        ClientPlugInException.class, -121529, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { getRendererClass()
        .getName() });
      e = (Exception) e.getCause();
      assertErrorEquals("Wrong error.", ClientPlugInException.class,
        IllegalArgumentException.class, -132000, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { getRendererClass()
        .getName() });
    }
  }
  
  /**
   * Make sure that trying to generate a page with no page ID fails nicely by
   * passing no page ID to the renderer.
   * 
   * @throws Exception
   */
  public void testMissingPageID() throws Exception {
    // Here the accessor and model ID are configured and only __o3dpid is null. The expected error
    // is therefore a single ClientException with code -132000 naming the renderer, not the plug-in
    // chain above.
    setUpClientDataAccessor("mock");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("__o3dpid"),
      null);
    setConfigProperty("component-model-id", CMID.DISPLAY_MAIN.name());
    
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected an exception when the page ID is not available.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", ClientException.class,
        Exception.class, -132000, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { getRendererClass()
        .getName() });
    }
  }
  
  /**
   * Make sure that trying to generate a page with an empty page ID fails
   * nicely.
   * 
   * @throws Exception
   */
  public void testEmptyPageID() throws Exception {
    // An empty page ID gives the same ClientException with code -132000 as a null one, with
    // DynamicUIMRenderer's class name as argument; no accessor is set up here.
    setPathValue(ClientPaths.PARAM_PATH.extendPath("__o3dpid"), "");
    setConfigProperty("component-model-id", CMID.DISPLAY_MAIN.name());
    try {
      renderToFragment(ComponentBuilderFactory.createComponentBuilder()
        .getComponent());
      fail("Expected an exception when the page ID is not available.");
    } catch (Exception e) {
      assertErrorEquals("Wrong error.", ClientException.class,
        Exception.class, -132000, e);
      assertErrorArgsEqual("Wrong args: plug-in class.", e, new String[] { DynamicUIMRenderer.class
        .getName() });
    }
  }
  
  @Override
  public void createSampleHTML(DocumentFragment docFrag)
    throws Exception {
    // There is no sample markup; a text note is appended instead.
    HTMLUtils.appendTextNode(docFrag,
      "No sample output for this renderer.");
  }
  
  /**
   * Helper method to install the given resource into MockResourceStore with the
   * same system ID.
   * 
   * @param pageID
   *          The page to add into MockResourceStore.
   * @throws Exception
   */
  private void injectMockResource(final String pageID)
    throws Exception {
    final MockResourceStore resourceStore = MockResourceStore
      .getInstance();
    
    // The system ID is the classpath location of the test UIM, so GoodPage gives
    // testData/DynamicUIM/uim/GoodPage.uim.
    final String systemID = "testData/DynamicUIM/uim/" + pageID + ".uim";
    
    // The store key prefixes the system ID with DUIM., for example
    // DUIM.testData/DynamicUIM/uim/GoodPage.uim.
    final String key = "DUIM." + systemID;
    // Reads the UIM as bytes from the classpath and writes them under that key.
    resourceStore.write(key, FileUtils.getCPBinaryFileContents(systemID));
  }
  
  /**
   * The Dynamic UIM Renderer needs a real(ish) project layout. This is achieved
   * using a MockResourceStore.
   * 
   * Therefore we only need to change the type, and the project package.
   * 
   * @param type
   *          The server connection type.
   * @throws Exception
   */
  private void setUpClientDataAccessor(final String type)
    throws Exception {
    
    // Get rid of any cached data here
    AccessCheckFactory.invalidateCache();
    
    // A new mock factory on each call, so path values from an earlier call are not reused.
    final MockDataAccessorFactory mdaf = new MockDataAccessorFactory();
    
    // Sets the server connection type; every caller in this class passes mock.
    mdaf.setPathValue(ClientPaths.CONFIG_RESOURCES_PATH
      .extendPath("norvora.omega3.ApplicationConfiguration",
        "serverConnectionType"), type);
    // Points projectPackage at the same directory injectMockResource reads UIM files from.
    mdaf.setPathValue(ClientPaths.CONFIG_RESOURCES_PATH
      .extendPath("norvora.omega3.ApplicationConfiguration",
        "projectPackage"),
      "testData/DynamicUIM/uim/");
    
    // Installs the mock accessor through ClientDataAccessor's static init; tearDown re-initialises
    // it with a null PathResolvers.
    ClientDataAccessor.init(mdaf.newDataAccessor());
  }
}
