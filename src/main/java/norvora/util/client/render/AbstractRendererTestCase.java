package norvora.util.client.render;

import norvora.omega3.security.AccessCheckFactory;
import norvora.omega3.test.framework.assertion.XPathAssert;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.BidiUtils;
import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.domain.render.TestRendererDomainsContext;
import norvora.util.client.model.Component;
import norvora.util.client.model.Page;
import norvora.util.client.model.internal.FormItems;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.client.view.Style;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.domain.DomainException;
import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.DefaultPlugInConfiguration;
import norvora.util.common.plugin.DefaultPlugInContext;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInContainer;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.plugin.PlugInLoader;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.dom.html2.HTMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * This class is the primary test harness for renderer testing
 * and encapsulates the logic in the abstract class, return the
 * rendered component in a DocumentFragment, setting all instances
 * of the renderer in a HTML document so that the rendered
 * result can be visually verfied in a web browser.
 *
 *
 */
public abstract class AbstractRendererTestCase<C extends Component> extends XPathAssert {

  /**
   * Snapshot of the process-wide BiDi mode taken in setUp, so each test sees whatever mode the
   * suite had switched on before it ran; setBidi updates both this copy and the global.
   */
  private  boolean bidi;

  /**
   * Snapshot of the global base text direction, taken in setUp alongside the BiDi mode and used by
   * the BTD assertions.
   */
  private BaseTextDirection btd;

  /** The path to the application configuration resources. */
  protected static final Path APPCONFIG_RES_PATH = ClientPaths.CONFIG_RESOURCES_PATH.extendPath(
      "norvora.omega3.ApplicationConfiguration");

  /**
   * Constructs a new <code>AbstractRendererTestCase</code>.
   */
  protected AbstractRendererTestCase() {

    // Must run first: it creates the data accessor factory and the plug-in maps that the
    // setPathValue and setConfigProperty helpers write into.
    resetContext();

    try {
      setPage("TestPage");

      formItems = new FormItems();

      domainsContext = new TestRendererDomainsContext();

      stylesContext = new TestRendererStylesContext();

      // A fresh DOM document per instance; every fragment from createFragment belongs to it, so
      // rendered nodes can be appended to the sample page without importing.
      document = DocumentBuilderFactory.newInstance()
          .newDocumentBuilder().newDocument();

      // The root element is built here but head and body are only added by testGenerateSample, so
      // other tests render into fragments of an otherwise empty page.
      Element html = document.createElement("html");
      html.setAttribute("xmlns", "http://www.w3.org/1999/xhtml"); //$NON-NLS-1$ //$NON-NLS-2$
      html.setAttribute("lang", "en");//$NON-NLS-1$ //$NON-NLS-2$
      html.setAttribute("xml:lang", "en");//$NON-NLS-1$ //$NON-NLS-2$
      document.appendChild(html);

    } catch (Exception e) {
      // The constructor declares no checked exceptions, so parser configuration failures surface
      // unchecked and abort construction of the test.
      throw new RuntimeException(e); // rethrow as runtime exception
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setUp() throws Exception {

    // Runs before the path values below so the base set-up cannot overwrite them.
    super.setUp();

    // Assume that the page will have a null state.
    setPathValue("/data/scope/page/__o3jsval", null);

    // Read from global state at set-up, not construction, so a BiDi switch test case run earlier
    // in the same suite takes effect for this test.
    bidi = BidiUtils.isBidi();

    btd = BidiUtils.getBaseTextDirection();

    // Separate from daFactory: this factory only feeds the global ClientDataAccessor, while
    // renderers get their data through the accessor built in getContext.
    MockDataAccessorFactory factory = new MockDataAccessorFactory();

    // Clears cached access results left by earlier tests before the global accessor is replaced.
    AccessCheckFactory.invalidateCache();

    // The dojo.amdloader.enabled property is set to false by default
    // for renderer testing.
    factory.setPathValue(APPCONFIG_RES_PATH.extendPath("dojo.amdloader.enabled"), //$NON-NLS-1$
        "false"); //$NON-NLS-1$

    // Installs the global accessor after the config value is set, so it already reports the AMD
    // loader as disabled.
    ClientDataAccessor.init(factory.newDataAccessor());

  }

  /**
   * Augments the one of the maps of {@link Style} containers used with
   * a new style or set of styles. These styles are used in preference to
   * the default set of styles and will override them if they have the
   * same name.
   *
   * @param newStyles a map of {@link Style} containers;
   *                  these containers are assumed to be for <code>ClientStyle</code>
   *
   *
   */
  protected void addNewStyles(Map<String, String> newStyles) throws Exception {
    stylesContext.configureStyles(newStyles);
  }

  /**
   * Augments the domains context used for testing with the new domains
   * configurations.
   *
   * NOTE: Testing code may override any of the default settings.
   *
   *
   * @param newDomainsConfig a map of domain names to their options
   *
   *
   */
  protected void addNewDomains(Map<String, OptionsHelper> newDomainsConfig) throws Exception {
    domainsContext.configureDomains(newDomainsConfig, false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void tearDown() throws Exception {

    // Drops references so per-test documents and mock data can be collected; the global BiDi mode
    // and ClientDataAccessor are left as they are.
    super.tearDown();

    domainsContext = null;
    stylesContext = null;
    daFactory = null;
    localPlugIns = null;
    configProperties = null;
    document = null;
    page = null;
    formItems = null;
    styleName = null;
    domainName = null;

  }

  /**
   * Gets the <code>Class</code> corresponding to the renderer
   * being tested, e.g. TextRenderer.class.
   *
   * @return the name of the renderer being tested
   */
  protected abstract Class<?> getRendererClass();

  /**
   * Gets the plug-in name corresponding to the renderer being
   * tested, e.g. TextRenderer.NAME.
   *
   * @return the plug-in name of the renderer being tested
   */
  protected abstract String getPlugInName();

  /**
   * Gets the plug-in loader to be used by the test case.
   *
   * @return the plug-in loader
   */
  protected abstract PlugInLoader getPlugInLoader();

  /**
   * Test that the renderer returns the correct plug-in name.
   * @throws Exception if anything goes wrong
   */
  public void testPlugInName() throws Exception {

    assertEquals("The plug-in name is wrong.", getPlugInName(), getRendererNoInit().getName());

  }

  /**
   * Resets the context returned by the {@link #getContext} method
   * to its initial values.
   */
  protected void resetContext() {

    // A new factory discards all path values, counts, actions and getter exceptions set so far.
    daFactory = new MockDataAccessorFactory();
    localPlugIns = new HashMap<String, Class<? extends PlugIn>>();
    configProperties = new HashMap<String, Map<String, String>>();
    // The null key holds the renderer's own top-level properties; keeping it present lets
    // setConfigProperty work without defining a local plug-in first.
    configProperties.put(null, new HashMap<String, String>());

  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   *
   * @param path the path of the component to set a value for.
   * @param value the value of the component.
   */
  protected void setPathValue(Path path, String value)
    throws Exception {
    daFactory.setPathValue(path, value);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation. Sets a generic value of a given path.
   *
   * @param path the path of the component to set a value for.
   * @param genericValue the generic value of the component (note that this value
   *      should have been created using the appropriate type pool).
   */
  protected void setPathGenericValue(Path path, String genericValue)
    throws Exception {
    daFactory.setPathGenericValue(path, genericValue);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   *
   * @param path the path of the component to set a value for.
   * @param values the array of values (in case of multi-value component).
   */
  protected void setPathValues(Path path, String... values)
    throws Exception {
    daFactory.setPathValues(path, values);
  }

  /**
   * Wraps the <em>default</em> service provider into a mock data accessor for
   * testing in isolation. Sets a path count to zero, so that when
   * Style.getPathCount() method is called, it will return <code>0</code>
   *
   * @param pathString the path of the canvas "parent" of the Style
   *  which is associated with count data item (i.e. Repeat, Multi select, etc)
   */
  protected void setPathCountZero(String pathString) throws Exception {
    daFactory.setPathCount(pathString, 0);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   *
   * @param pathString the path of the component to set a value for.
   *      Assumes dot-separated absolute path.
   * @param value the value of the component.
   */
  protected void setPathValue(String pathString, String value)
    throws Exception {
    daFactory.setPathValue(pathString, value);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   *
   * @param pathString the path of the component to set a value for.
   *      Assumes dot-separated absolute path.
   * @param genericValue the generic value of the component (note that this value
   *      should have been created using the appropriate type pool).
   */
  protected void setPathGenericValue(String pathString, String genericValue)
    throws Exception {
    daFactory.setPathGenericValue(pathString, genericValue);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   *
   * @param pathString the path of the component to set a value for.
   *      Assumes dot-separated absolute path.
   * @param values the array of values (in case of multi-value component).
   */
  protected void setPathValues(String pathString, String... values)
    throws Exception {
    daFactory.setPathValues(pathString, values);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   * Sets the raw value of a given path.
   *
   * @param path the path of the component to set a value for.
   * @param rawValue the raw value of the component (note that this value
   *      should have been created using the appropriate type pool).
   */
  protected void setPathRawValue(Path path, Object rawValue)
    throws Exception {
    daFactory.setPathRawValue(path, rawValue);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   *
   * @param path the path of the component to set a value for.
   * @param rawValues the array of raw values of the component (note that these values
   *      should have been created using the appropriate type pool).
   */
  protected void setPathRawValues(Path path, Object... rawValues)
    throws Exception {
    daFactory.setPathRawValues(path, rawValues);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   *
   * @param pathString the path of the component to set a value for.
   *      Assumes dot-separated absolute path.
   * @param rawValue the raw value of the component (note that this value
   *      should have been created using the appropriate type pool).
   */
  protected void setPathRawValue(String pathString, Object rawValue)
    throws Exception {
    daFactory.setPathRawValue(pathString, rawValue);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation.
   * Sets the raw values of a given path.
   *
   * @param pathString the path of the component to set a value for.
   *      Assumes dot-separated absolute path.
   * @param rawValues the array of raw values of the component (note that these values
   *      should have been created using the appropriate type pool).
   */
  protected void setPathRawValues(String pathString, Object... rawValues)
    throws Exception {
    daFactory.setPathRawValues(pathString, rawValues);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation. Sets the execute
   * action (ie. what code should be executed) when the path's method
   * {@link DataItem#executeAction} is called
   *
   * @param path the path of the component to set a value for.
   * @param action The action you wish to associated with the path
   *
   */
  protected void setPathExecuteAction(Path path, Runnable action)
    throws Exception {
    daFactory.setPathExecuteAction(path, action);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation. Sets the execute
   * action (ie. what code should be executed) when the path's method
   * {@link DataItem#executeAction} is called
   *
   * @param pathString the path of the component to set a value for.
   * @param action The action you wish to associated with the path
   *
   */
  protected void setPathExecuteAction(String pathString, Runnable action)
    throws Exception {
    daFactory.setPathExecuteAction(pathString, action);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation. Sets the getter
   * exception that will be thrown by the method
   * {@link AbstractCompositeDataItem} when an attempt
   * is made to get the generic value of the data item associated
   * with the path specified
   *
   * @param path the path of the component to set a value for.
   * @param getterException The <code>DataAccessException</code>
   *                         you wish to throw.
   *
   */
  protected void setPathGetterException(Path path, DataAccessException getterException)
    throws Exception {
    daFactory.setPathGetterException(path, getterException);
  }

  /**
   * Wraps the <em>default</em> service provider into a
   * mock data accessor for testing in isolation. Sets the getter
   * exception that will be thrown by the method
   * {@link AbstractCompositeDataItem} when an attempt
   * is made to get the generic value of the data item associated
   * with the path specified
   *
   * @param pathString the path of the component to set a value for.
   * @param getterException The <code>DataAccessException</code>
   *                         you wish to throw.
   *
   */
  protected void setPathGetterException(String pathString, DataAccessException getterException)
    throws Exception {
    daFactory.setPathGetterException(pathString, getterException);
  }

  /**
   * Sets the class that should be used to instantiate a plug-in with
   * the specified local purpose.
   *
   * @param localPurpose the local purpose
   * @param plugInClass the plug-in class to be instantiated
   */
  protected void setLocalPlugIn(String localPurpose, Class<? extends PlugIn> plugInClass) {
    // Replaces any earlier class for this purpose and resets its properties, so configure the
    // plug-in before setting its properties.
    localPlugIns.put(localPurpose, plugInClass);
    configProperties.put(localPurpose, new HashMap<String, String>());
  }

  /**
   * Sets the value of a configuration property of the renderer to be tested.
   *
   * @param name the name of the property
   * @param value the value of the property or <code>null</code> if it is to <em>unset</em>
   *
   * @see #setLocalPlugInConfigProperty(String, String, String)
   */
  protected void setConfigProperty(String name, String value) throws Exception {
    setLocalPlugInConfigProperty(null, name, value);
  }

  /**
   * Sets the value of a configuration property of a local plug-in for the
   * renderer to be tested. The local plug-in must previously have been set
   * using a call to {@link #setLocalPlugIn(String, Class)}.
   *
   * @param localPurpose the local purpose of the plug-in
   * @param name the name of the property
   * @param value the value of the property or <code>null</code> if it is to <em>unset</em>
   *
   * @throws Exception if the local plug-in has not been defined previously
   */
  protected void setLocalPlugInConfigProperty(String localPurpose, String name, String value) throws Exception {

    // For a null purpose this is the top-level map created in resetContext.
    Map<String, String> properties = configProperties.get(localPurpose);

    // Only a named purpose can be undefined; the top-level map always exists after resetContext.
    if (localPurpose != null && properties == null) {
      throw new Exception("Local plug-in for purpose '" + localPurpose + "' has not been defined.");
    }

    // A null value removes an existing property rather than storing null for it.
    if (value == null && properties.containsKey(name)) {
      properties.remove(name);
    } else {
      properties.put(name, value);
    }

  }

  /**
   * Sets the page ID of the page that the component belongs to.
   *
   * @param pageID the page ID
   */
  protected void setPage(String pageID) {

    // Replaces the page used by getContext and by the contract that renderToFragment creates, so
    // call it before rendering.
    page = new Page(pageID, null);

  }

  /**
   * Renders a component into a new document fragment using the current context
   * and a new <code>Contract</code> for the current page.
   *
   * @param component the component to render
   *
   * @return the document fragment
   */
  protected DocumentFragment renderToFragment(C component) throws Exception {

    // Created from the shared document so the result can later be appended to the sample page.
    DocumentFragment fragment = createFragment();

    ComponentRenderer<C> renderer = getRenderer();
    // The component's data is bound to the renderer before rendering, and the renderer is freshly
    // loaded on every call, so configuration changed between calls takes effect.
    RendererUtils.acceptData(component, renderer);
    renderer.render(component, fragment, getContext(), getPage().createContract());

    return fragment;
  }

  /**
   * Renders a component into a new document fragment using the supplied contract.
   *
   * @param component   the component to render
   * @param contract    contract for rendered components
   *
   * @return the document fragment
   */
  protected DocumentFragment renderToFragmentWithContract(C component, RendererContract contract) throws Exception {

    DocumentFragment fragment = createFragment();

    ComponentRenderer<C> renderer = getRenderer();
    // Same steps as renderToFragment, but the caller's contract replaces one created from the
    // current page.
    RendererUtils.acceptData(component, renderer);
    renderer.render(component, fragment, getContext(), contract);

    return fragment;
  }

  /**
   * Renders a component into an HTML fragment and serialises
   * the fragment to an XHTML string.
   *
   * @param component the component to render
   *
   * @return the serialised HTML fragment
   */
  protected String renderToString(C component) throws Exception {
    return HTMLSerializer.toString(renderToFragment(component), HTMLSerializer.Method.XHTML);
  }

  /**
   * Creates a sample of each renderer.
   */
  public void testGenerateSample() throws Exception {
    // If the target/test-samples/CDEJ directory exists, assume that it
    // was set up properly owing to someone running the Ant `test` target
    if (!new File("target/test-samples/CDEJ").exists()) {
      System.err.println(
          "WARNING! Renderer samples may depend on CSS and JavaScript content that is not present. "
          + //$NON-NLS-1$
          "Please run the 'test' target from the command-line Ant build scripts to create this content."); //$NON-NLS-1$
    }

    // The HTML file name is the test class name, and the relative script and stylesheet links
    // below assume the file lives in this directory.
    new File("target/test-samples/html").mkdirs();
    Writer output = new OutputStreamWriter(new FileOutputStream(
        "target/test-samples/html/" + getClass().getName() + ".html"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    String jscriptPath =
      "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/";
    // Head and body are appended to the shared document root, so this method builds the page only
    // once per test instance.
    final Element head = document.createElement("head"); //$NON-NLS-1$
    document.getDocumentElement().appendChild(head);
    Element element = document.createElement("meta"); //$NON-NLS-1$
    element.setAttribute("http-equiv", "Content-Type"); //$NON-NLS-1$ //$NON-NLS-2$
    element.setAttribute("content", "text/html;charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
    head.appendChild(element);
    addCSSLinks(
        head,
        "../CDEJ/themes/new/css/common.css",
        "../CDEJ/themes/v6/css/v6_common.css",
        "../CDEJ/themes/v6/css/application.css",
        "../CDEJ/themes/v6/css/reset.css",
        "../CDEJ/themes/v6/css/v6_calendar.css",
        "../CDEJ/themes/v6/css/v6_datetimes.css",
        "../CDEJ/themes/v6/css/v6_userPrefs.css",
        "../CDEJ/themes/v6/css/v6_transfer_list.css");
    element = document.createElement("script"); //$NON-NLS-1$
    element.setAttribute("type", "text/javascript"); //$NON-NLS-1$
    HTMLUtils.appendText(
        element,
        "var djConfig = {parseWidgets:false,disableFlashStorage:true,searchIds:[], baseScriptUri:'../CDEJ/jscript/dojo/'};var jsPageID='TestPage';"); //$NON-NLS-1$
    head.appendChild(element);
    element = document.createElement("title"); //$NON-NLS-1$
    element.appendChild(document.createTextNode("Test Page for " + getRendererClass().getName())); //$NON-NLS-1$
    head.appendChild(element);
    HashMap<String, String> attributes = new HashMap<String, String>();
    attributes.put("djConfig", "parseOnLoad:true"); //$NON-NLS-1$ //$NON-NLS-2$
    // The loader script goes first and alone, as it is the only one given the djConfig attribute;
    // the scripts that follow load after it in document order.
    addScripts(
        head,
        attributes,
        "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/dojotk/dojo/dojo.js");
    // A null attribute map gives these scripts only type and src.
    addScripts(
        head,
        null,
        "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/dojotk/dojo/behavior.js",
        "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/dojotk/dojo/fx/Toggler.js",
        "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/dojotk/dojo/fx.js",
        "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/cdej.js",
        "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/norvora.js");
    addCSSLinks(
        head,
        "../../../../../../tests/ClientMockApp/webclient/WebContent/CDEJ/jscript/dojotk/dijit/themes/soria/soria.css");
    final Element body = document.createElement("body"); //$NON-NLS-1$
    document.getDocumentElement().appendChild(body);
    // The subclass sample goes into the body before the page scripts, so the scripts follow the
    // markup they refer to.
    DocumentFragment fragment = createFragment();
    createSampleHTML(fragment);
    body.appendChild(fragment);

    // A fresh fragment, because the first one was emptied when its children moved into the body.
    fragment = createFragment();
    getPage().generateScripts(fragment);
    body.appendChild(fragment);

    // Serialises the whole document as XHTML in the UTF-8 declared by the meta element.
    HTMLSerializer.writeTo(document, output, HTMLSerializer.Method.XHTML);
    output.close();
  }

  /**
   * Add the CSS link tags during sample generation.
   *
   * @param parent The parent of the link element.
   * @param cssURIs The CSS URIs.
   */
  private void addCSSLinks(
    Element parent,
    String...cssURIs) {
    for (String cssURI : cssURIs) {
      Element link =
          parent.getOwnerDocument().createElement("link"); //$NON-NLS-1$
      link.setAttribute("media", "all"); //$NON-NLS-1$ //$NON-NLS-2$
      link.setAttribute("type", "text/css"); //$NON-NLS-1$ //$NON-NLS-2$
      link.setAttribute("rel", "stylesheet"); //$NON-NLS-1$ //$NON-NLS-2$
      link.setAttribute("href", cssURI); //$NON-NLS-1$
      parent.appendChild(link);
    }
  }

  /**
   * Add the script tags during sample generation.
   *
   * @param parent The parent of the script element.
   * @param attributes The attributes to set to the script element.
   * @param scriptURIs The script URIs.
   */
  private void addScripts(
    Element parent,
    Map<String, String> attributes,
    String...scriptURIs) {
    for (String scriptURI : scriptURIs) {
      Element script =
          parent.getOwnerDocument().createElement("script"); //$NON-NLS-1$
      script.setAttribute("type", "text/javascript"); //$NON-NLS-1$ //$NON-NLS-2$
      script.setAttribute("src", scriptURI); //$NON-NLS-1$
      // Every entry in the map is set on every script in this call.
      if (attributes != null) {
        for (String key : attributes.keySet()) {
          String value = attributes.get(key);
          script.setAttribute(key, value);
        }
      }
      // Gives each script element text content so it is not serialised as an empty element.
      HTMLUtils.appendText(script, "//s"); //$NON-NLS-1$
      parent.appendChild(script);
    }
  }

  /**
   * Create a HTML sample document.
   *
   * @param fragment the document fragment to write the HTML content too.
   */
  public abstract void createSampleHTML(DocumentFragment fragment) throws Exception;

  /**
   * Gets the locale to use for the tests (which is currently hard-coded to <em>en_US</em>).
   *
   * @return the locale
   */
  protected Locale getLocale() {
    return Locale.US;
  }

  /**
   * Gets the context to be used for the test, using the test data accessor.
   *
   * @return the context
   */
  protected RendererContext getContext() {
    // Builds a new context and data accessor on each call, so values set on daFactory since the
    // last call are visible; the third argument is always null here.
    return new DefaultRendererContext( getPage(), getFormItems(), null, daFactory.newDataAccessor(), domainsContext, stylesContext);
  }

  /**
   * Gets the domain corresponding to the given domain ID for testing purposes.
   *
   * @param domainId the domain ID
   *
   * @return the domain corresponding to the given domain ID
   */
  protected ClientDomain getDomain(String domainId) throws DomainException {
    return domainsContext.getDomain(domainId);
  }

  /**
   * Sets the name of the domain that is to be used by the test context when the
   * {@link #getDomain} method is called.
   *
   * <p>The default is <code>null</code>.</p>
   *
   * @param newDomainName the new domain name
   *
   * @see #getDomain
   */
  protected void setDomainName(String newDomainName) {
    this.domainName = newDomainName;
  }

  /**
   * Gets the style corresponding to the given style ID for testing purposes.
   *
   * @param styleName the stype ID
   *
   * @return the style corresponding to the given style ID
   */
  protected Style getStyle(String styleName) throws PlugInException {
    return stylesContext.getStyle(styleName);
  }

  /**
   * Sets the name of the style that is to be used by the test context when the
   * {@link #getStyle} method is called.
   *
   * <p>The default is <code>null</code>.</p>
   *
   * @param newStyleName the new style name
   *
   * @see #getStyle
   */
  protected void setStyleName(String newStyleName) {
    this.styleName = newStyleName;
  }

  /**
   * Gets an instance of the renderer to be tested and loads it using
   * the current configuration.
   *
   * @return the renderer
   *
   * @throws Exception if the renderer cannot be instantiated or loaded, or if
   * both a style name and a domain name have been set
   */
  protected ComponentRenderer<C> getRenderer() throws Exception {

    // This instance is used only to read the class and plug-in names; the renderer returned is the
    // one created by the plug-in loader.
    @SuppressWarnings("unchecked")
    ComponentRenderer<C> renderer = (ComponentRenderer<C>) getRendererClass().newInstance();

    Object container = null;

    // The locale comes from getLocale, so subclasses can override it to render in another locale.
    PlugInContext context = new DefaultPlugInContext(getLocale(), null, null);

    // Configuration built here is passed to the loader; properties set after this call have no
    // effect on this renderer.
    PlugInConfiguration config = new DefaultPlugInConfiguration("test-plug-in", renderer.getClass().getName(), //$NON-NLS-1$
        renderer.getName());

    // Set the top-level configuration

    Map<String, String> properties = configProperties.get(null);
    // Top-level properties come from the null key in configProperties.
    if (properties != null) {
      for (String propertyName : properties.keySet()) {
        config.setProperty(propertyName, properties.get(propertyName));
      }
    }

    // Set the local plug-in configuration

    for (String localPurpose : localPlugIns.keySet()) {

      Class<? extends PlugIn> plugInClass = localPlugIns.get(localPurpose);
      // A purpose mapped to a null class adds no local configuration.
      if (plugInClass != null) {

        // The local plug-in class is instantiated only to read its plug-in name, which keys its
        // local configuration.
        String plugInName = plugInClass.newInstance().getName();

        PlugInConfiguration localConfig = new DefaultPlugInConfiguration(localPurpose, plugInClass
            .getName(), plugInName);

        properties = configProperties.get(localPurpose);
        if (properties != null) {
          for (String propertyName : properties.keySet()) {
            localConfig.setProperty(propertyName, properties.get(propertyName));
          }
        }

        config.setLocalConfiguration(localPurpose, plugInName, localConfig);

      }
    }

    // Style and domain are mutually exclusive containers; with neither set, the container passed
    // to the loader is null.
    if (styleName != null && domainName != null) {
      throw new Exception("Test Harness Error: Cannot set both style name and domain name.");
    }

    if (styleName != null) {
      container = getStyle(styleName);
    } else if (domainName != null) {
      container = getDomain(domainName);
    }

    // The loader receives the class and plug-in name of the instance made above, not the instance
    // itself.
    return (ComponentRenderer<C>) getPlugInLoader().loadPlugIn(renderer.getClass().getName(),
        renderer.getName(), (PlugInContainer) container, config, context);

  }

  /**
   * Gets an instance of the renderer to be tested but does <em>not</em>
   * load it.
   *
   * @return the renderer
   *
   * @throws Exception
   */
  protected ComponentRenderer<C> getRendererNoInit() throws Exception {

    // Unloaded, so only calls that need no configuration, such as getName, are meaningful on it.
    @SuppressWarnings("unchecked")
    ComponentRenderer<C> renderer = (ComponentRenderer<C>) getRendererClass().newInstance();

    return renderer;

  }

  /**
   * Gets the test form items.
   *
   * @return the test form items
   */
  protected FormItems getFormItems() {
    return formItems;
  }

  /**
   * Gets the page currently being used for testing.
   *
   * @return the page currently being used for testing
   */
  protected Page getPage() {
    return page;
  }

  /**
   * Creates a document fragment for testing.
   *
   * @return the document fragment
   */
  protected DocumentFragment createFragment() {
    return document.createDocumentFragment();
  }

  /**
   * The document to be used for testing.
   * @return document to test.
   */
  protected Document getDocument() {
    return document;
  }

  /**
   * Are we in BIDI mode?
   * @return is BIDI
   */
  public boolean isBidi() {

    return bidi;

  }

  /**
   * Set the BIDI mode on or off.
   * @param bidi BIDI state
   */
  public void setBidi( boolean bidi ) {

    // Changes the process-wide mode, which persists for later tests until something switches it
    // again.
    BidiUtils.setBidi( bidi );
    this.bidi = bidi;

  }

  /**
   * Get the BTD setting.
   * @return BTD setting
   */
  public BaseTextDirection getBTD() {

    return btd;

  }

  /**
   * Set the BTD setting.
   * @param btd the setting
   */
  public void setBidi( BaseTextDirection btd ) {

    // Like setBidi(boolean), this changes the global direction beyond the current test.
    BidiUtils.setBaseTextDirection( btd );
    this.btd = btd;

  }

  /**
   * Assert that there is a BTD SPAN and that the BTD setting appears in the text.
   * Note that the text argument is a HTML String rather than a DOM.
   * @param text HTML string
   */
  public void assertBTDSpan( String text ) {

    // Asserts nothing unless BiDi mode is on; the checks are substring matches on the HTML text,
    // not on its structure.
    if (isBidi()) {
      assertContains( "No BTD SPAN", "span", text ); //$NON-NLS-1$  //$NON-NLS-2$
      assertContains( "Wrong BTD", getBTD().toString(), text ); //$NON-NLS-1$
    }

  }

  /**
   * Assert that there is a BTD and that its dir attribute is correct.
   * Note that the text argument is a HTML String rather than a DOM.
   * If the attribute is on the SPAN then you need to use
   * {@link #assertBTDSpan(String)}.
   * @param text HTML string
   */
  public void assertBTD( String text ) {

    if (isBidi()) {
      assertContains( "Wrong BTD", getBTD().toString(), text ); //$NON-NLS-1$
    }

  }

  /**
   * Process the contents of an INPUT element and assert that any BTD set on it
   * is correct given that value.
   * @param fragment DOM containing the INPUT
   */
  public void assertBidiInput( DocumentFragment fragment ) {

    try {
      if (isBidi()) {
        // The XPath is relative to the fragment, so only a top-level input element is examined.
        String value = XPathTestUtils.evaluateString( "input/@value", //$NON-NLS-1$
            fragment );
        String dir = XPathTestUtils.evaluateString( "input/@dir", //$NON-NLS-1$
            fragment );
        // The expected direction is resolved from the input's value, and the dir attribute must
        // contain it.
        String dir1 = BidiUtils.getResolvedBaseTextDirection( value );

        assertContains( "Wrong BTD", dir, dir1 ); //$NON-NLS-1$
      }
    } catch (Exception e) {
      // XPath errors are reported as a failure of the same "Wrong BTD" check.
      handleAssertException( "Wrong BTD", e );
    }

  }

  /**
   * Process the contents of a SPAN element and assert that any BTD set on it
   * is correct given that value.
   * @param fragment DOM containing the SPAN
   */
  public void assertBTDSpan( DocumentFragment fragment ) {

    try {

      if (isBidi()) {
        String value = XPathTestUtils.evaluateString( "span/@value", //$NON-NLS-1$
            fragment );
        String dir = XPathTestUtils.evaluateString( "span/@dir", //$NON-NLS-1$
            fragment );
        // Uses the contextual calculation, unlike the input check, which resolves the direction
        // from the value.
        String dir1 = BidiUtils.calculateBTDForContextual( value );

        assertContains( "Wrong BTD", dir, dir1 ); //$NON-NLS-1$
      }

    } catch (Exception e) {
      handleAssertException( "Wrong BTD", e );
    }

  }

  /** The domains context to be used for testing */
  private TestRendererDomainsContext domainsContext;

  /** The styles context to be used for testing */
  private TestRendererStylesContext stylesContext;

  /** The data accessor factory to be used for testing */
  private MockDataAccessorFactory daFactory;

  /** The set of local plug-ins to be used for testing.
   *  If the plug-in class is <code>null</code> then the default is to be used.
   */
  private Map<String, Class<? extends PlugIn>> localPlugIns;

  /** The set of configuration properties to be used for testing
   * If the plug-in local purpose is <code>null</code> then the top-level configuration is implied.
   */
  private Map<String, Map<String, String>> configProperties;

  /** The document to be used for testing. */
  private Document document;

  /** The current page. */
  private Page page;

  /** The form items to be used for testing. */
  private FormItems formItems;

  /** The style name to be used for testing */
  private String styleName;

  /** The domain name to be used for testing */
  private String domainName;

}
