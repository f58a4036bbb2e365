/*
 * Tests the page toolbar renderer by preparing shared path data (a screen context, localised
 * labels under the CDEJ resources path, renderer config properties and user preferences),
 * rendering a plain component and checking the resulting DOM fragment with XPath assertions. setUp
 * runs before each test and installs a screen context with one context bit, the matching o3ctx
 * request parameter, a print-enabling application setting and preferences with high contrast off.
 * Most tests then call setDefaultCDEJResourcesProperties so button labels resolve, render, and
 * pass the fragment to checkPageToolbar or checkPageToolbarWithHelp. Tests that need a different
 * screen context overwrite the one from setUp before rendering.
 */
package norvora.util.client.render.component;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.taglib.ScreenContext;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Test case for the PageToolbarRenderer.
 *
 */
public class PageToolbarRendererTestCase
  extends AbstractComponentRendererTestCase {

  /**
   * Mock session created in setUp; it is only used to obtain the user preferences object below.
   */
  private HttpSession session;

  /**
   * Preferences tied to the mock session, published at ActionControlRenderer.PREFS_PATH so
   * rendering sees high contrast disabled.
   */
  private UserPreferences mockPrefs;

  protected Class<?> getRendererClass() {

    return PageToolbarRenderer.class;
  }

  /**
   * Create the documentation HTML file.
   *
   * @param fragment
   *          fragment in which to add the sample
   */
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    // Labels must be in place before renderToFragment is called, since the rendered buttons take
    // their titles and alt text from these resource strings.
    setDefaultCDEJResourcesProperties();
    renderToFragment(componentBuilder.getComponent());
  }

  /**
   * Verifies that the page toolbar renderer exludes the large print button when
   * operating in smart panel mode.
   *
   * @throws Exception
   */
  public void testPageToolbarNoContentForSmartPanel() throws Exception {
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    // A fresh context replaces the one stored by setUp; clear with an empty array starts it with
    // no bits before the two bits below are added.
    ScreenContext screenContext = new ScreenContext();
    screenContext.clear(new int[0]);
    // Set an arbitrary bit to enable the print panel.
    screenContext.addContextBits(new int[] { 4096 });

    // Set an arbitrary bit to enable smart panel mode.
    screenContext.addContextBits(new int[] { 262144 });
    // Writing to the same path as setUp overwrites its context, so the smart panel bit is what the
    // renderer sees.
    setPathRawValue("/data/scope/page/screenContext", screenContext);
    setDefaultCDEJResourcesProperties();

    DocumentFragment fragment =
      renderToFragment(componentBuilder.getComponent());

    assertNotNull("Should not be null", fragment);
    // With smart panel mode on, the toolbar renders nothing at all: zero nodes, not an empty div.
    assertElementCount("Wrong node count on fragment.", fragment, "node()", 0);
  }

  /**
   * Checks that setting the online-help-indicator parameter to "true" on the component adds a help
   * button as the third anchor.
   */
  public void testPageToolbarWithRenderedHelp() throws Exception {
    ScreenContext screenContext = new ScreenContext();
    screenContext.clear(new int[0]);
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    String helpPropertyKey = "online-help-indicator";
    String helpPropertyValue = "true";
    componentBuilder.setParameter(helpPropertyKey, helpPropertyValue);

    setDefaultCDEJResourcesProperties();
    // Clearing the screen context set by setUp means this render runs with no context at that
    // path.
    setPathRawValue("/data/scope/page/screenContext", null);

    DocumentFragment fragment =
      renderToFragment(componentBuilder.getComponent());

    // The help title is the full "page.toolbar.help" resource string, including the new-window
    // notice.
    checkPageToolbarWithHelp(fragment, "help",
      "Help (content opens in a new window)");
  }

  /**
   * Verifies that the default page toolbar renderer configuration is
   * successfully set when no custom configuration is specified.
   *
   * @throws Exception
   */
  public void testPageToolbarDefaultConfigurationSettings() throws Exception {
    // No config properties are set, so the renderer falls back to its default class names:
    // "page-toolbar" on the div, "refresh" and "print" on the buttons.
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    setDefaultCDEJResourcesProperties();

    DocumentFragment fragment =
      renderToFragment(componentBuilder.getComponent());

    checkPageToolbar(fragment, "page-toolbar", "refresh", "Refresh", "print",
      "Print", "help", "Help");
  }

  /**
   * Verifies that the configured page toolbar CSS class and individual button
   * CSS class settings are maintained.
   *
   * @throws Exception
   */
  public void testPageToolbarCSSConfiguration() throws Exception {
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    setDefaultCDEJResourcesProperties();

    // Each property overrides one CSS class; the div, refresh and print classes are then compared
    // with these configured values.
    setConfigProperty("page-toolbar-div-class", "configured-page-toolbar");
    setConfigProperty("page-toolbar-refresh-button-class",
      "configured-refresh-button-class");
    setConfigProperty("page-toolbar-print-button-class",
      "configured-print-button-class");
    setConfigProperty("page-toolbar-help-button-class",
      "configured-help-button-class");

    DocumentFragment fragment =
      renderToFragment(componentBuilder.getComponent());

    checkPageToolbar(fragment, "configured-page-toolbar",
      "configured-refresh-button-class", "Refresh",
      "configured-print-button-class", "Print",
      "configured-help-button-class", "Help");
  }

  /**
   * Verifies that the browser tooltips and ARIA labels of the page toolbar
   * buttons are reflect localised values.
   *
   * @throws Exception
   */
  public void testPageToolbarButtonTitleConfiguration() throws Exception {
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    // The config property holds a resource key, not the title itself, and the title is looked up
    // under that key; e.g. page-toolbar-refresh-button-title gives
    // "configuration-refresh-button-title", which resolves to "Configured Refresh".
    String refreshPropertyKey = "configuration-refresh-button-title";
    String refreshPropertyValue = "Configured Refresh";
    setConfigProperty("page-toolbar-refresh-button-title", refreshPropertyKey);
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] { refreshPropertyKey }), refreshPropertyValue);

    String printPropertyKey = "configuration-print-button-title";
    String printPropertyValue = "Configured Print";
    setConfigProperty("page-toolbar-print-button-title", printPropertyKey);
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] { printPropertyKey }), printPropertyValue);

    String helpPropertyKey = "configuration-help-button-title";
    String helpPropertyValue = "Configured Help";
    setConfigProperty("page-toolbar-help-button-title", helpPropertyKey);
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] { helpPropertyKey }), helpPropertyValue);

    // setDefaultCDEJResourcesProperties is not called in this test, so the toolbar label is
    // supplied directly.
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH
        .extendPath(new String[] { "page.toolbar.label" }),
      "Page Action Control");

    DocumentFragment fragment =
      renderToFragment(componentBuilder.getComponent());

    checkPageToolbar(fragment, "page-toolbar", "refresh",
      "Configured Refresh", "print", "Configured Print", "help",
      "Configured Help");
  }

  /**
   * Verifies that the JavaScript onClick event code is rendered and the refresh
   * function is called successfully.
   *
   * @throws Exception
   */
  public void testJavaScriptContent() throws Exception {
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    // Created before rendering; generateScripts later fills it with the scripts the page holds
    // after the render.
    DocumentFragment scripts = createFragment();

    setDefaultCDEJResourcesProperties();

    renderToFragment(componentBuilder.getComponent());

    getPage().generateScripts(scripts);

    // Three scripts are expected in total, and the toolbar's click handling is checked in the
    // third.
    assertElementCount("Wrong number of scripts.", scripts, "script", 3);

    Node script = XPathTestUtils.selectSingle("script[3]", scripts);

    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
      "text/javascript");
    // The script must both attach an onclick handler and reference the refresh function by its
    // full name.
    assertXPathTrue("Incorrect content as no on click event", script,
      "contains(text(), 'onclick')");
    assertXPathTrue("Incorrect content as refresh function incorrect", script,
      "contains(text(), 'norvora.util.Refresh.refreshPage')");
  }

  /**
   * Set specific test resources properties needed for tests.
   * <p>
   * Accessibility is not enabled.
   */
  protected void setUp() throws Exception {
    // The base setup runs first so its state exists before the path values below are written.
    super.setUp();

    ScreenContext screenContext = new ScreenContext();
    screenContext.clear(new int[0]);
    // Set an arbitrary bit so that the context renderer will render something.
    screenContext.addContextBits(new int[] { 4096 });
    // The context object is stored raw, and its value is also passed as the o3ctx request
    // parameter.
    setPathRawValue("/data/scope/page/screenContext", screenContext);
    setPathValue(ClientPaths.PARAM_PATH.extendPath(new String[] { "o3ctx" }),
      screenContext.getValue());

    // Sets the application configuration value disable.context.panel.print to "false".
    setPathValue(
      ClientPaths.CONFIG_RESOURCES_PATH
        .extendPath(new String[] { "norvora.omega3.ApplicationConfiguration" })
        .extendPath(new String[] { "disable.context.panel.print" }),
      "false");

    // For accessibility settings
    session = new MockHttpSession();
    mockPrefs = UserPreferencesFactory.getUserPreferences(session);

    mockPrefs.setUserPreference("high.contrast.enabled", "false");

    // The renderer reads preferences from this path, so the mock preferences must be stored here.
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
  }

  /**
   * Stores the four resource strings the toolbar uses: refresh and print titles, the help title
   * and the toolbar label; tests needing default labels call this before rendering.
   */
  private void setDefaultCDEJResourcesProperties() throws Exception {
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH
        .extendPath(new String[] { "page.toolbar.refresh" }),
      "Refresh");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH
        .extendPath(new String[] { "page.toolbar.print" }),
      "Print");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH
        .extendPath(new String[] { "page.toolbar.help" }),
      "Help (content opens in a new window)");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH
        .extendPath(new String[] { "page.toolbar.label" }),
      "Page Action Control");
  }

  /**
   * Asserts exactly one top-level div with the given class, an id starting with "__o3uid" and a
   * toolbar role, holding two anchors; each anchor needs a generated id, the expected class and
   * title, href "#", and an image whose alt matches the title and is hidden from assistive
   * technology.
   */
  private void checkPageToolbar(DocumentFragment fragment,
    String pageToolbarCssClass, String refreshButtonCssClass,
    String refreshButtonTitle, String printButtonCssClass,
    String printButtonTitle, String helpButtonCssClass, String helpButtonTitle)
    throws Exception {

    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong node count on fragment.", fragment, "node()", 1);
    assertElementCount("Wrong div count", fragment, "div", 1);

    assertXPathEquals("Incorrect class for the page toolbar div", fragment,
      "div/@class", pageToolbarCssClass);
    assertXPathTrue("Incorrect id for page toolbar div", fragment,
      "starts-with(div/@id, '__o3uid')");
    assertXPathTrue("Incorrect role for page toolbar div", fragment,
      "starts-with(div/@role, 'toolbar')");

    // 2 buttons are rendered by default
    assertElementCount("Wrong number of anchor elements for page toolbar",
      fragment, "div/a", 2);

    assertXPathTrue("Incorrect id for refresh button anchor", fragment,
      "starts-with(div/a[1]/@id, '__o3uid')");
    // The refresh button's aria-label repeats its title so screen readers announce the same text
    // as the tooltip.
    assertXPathEquals("Incorrect aria-label for the refresh button", fragment,
      "div/a[1]/@aria-label", refreshButtonTitle);
    assertXPathTrue("Incorrect id for refresh button anchor", fragment,
      "starts-with(div/a[1]/@id, '__o3uid')");
    assertXPathEquals("Incorrect class for the refresh button", fragment,
      "div/a[1]/@class", refreshButtonCssClass);
    assertXPathEquals("Incorrect title for the refresh button", fragment,
      "div/a[1]/@title", refreshButtonTitle);
    assertXPathEquals("Incorrect href content for the refresh button",
      fragment, "div/a[1]/@href", "#");
    assertXPathEquals("Incorrect img alt text for refresh button image",
      fragment, "div/a[1]/img/@alt", refreshButtonTitle);
    assertXPathEquals(
      "Incorrect aria-hidden value for the refresh button image", fragment,
      "div/a[1]/img/@aria-hidden", "true");

    assertXPathTrue("Incorrect id for print button anchor", fragment,
      "starts-with(div/a[2]/@id, '__o3uid')");
    assertXPathEquals("Incorrect class for the print button", fragment,
      "div/a[2]/@class", printButtonCssClass);
    assertXPathEquals("Incorrect title for the print button", fragment,
      "div/a[2]/@title", printButtonTitle);
    assertXPathEquals("Incorrect href content for the print button", fragment,
      "div/a[2]/@href", "#");
    assertXPathEquals("Incorrect img alt text for print button image",
      fragment, "div/a[2]/img/@alt", printButtonTitle);
    assertXPathEquals("Incorrect aria-hidden value for the print button image",
      fragment, "div/a[2]/img/@aria-hidden", "true");
    // Unlike the refresh button, the print button is also expected to carry an ariaindex attribute
    // of 0.
    assertXPathEquals("Incorrect ariaindex for the print button", fragment,
      "div/a[2]/@ariaindex", 0);
    assertXPathEquals("Incorrect aria-label for the print button", fragment,
      "div/a[2]/@aria-label", printButtonTitle);

    // Help button
    assertXPathEquals("Incorrect class for the help button", fragment,
      "div/a[3]/@class", "");
  }

  /**
   * Checks only the third anchor: its class, title, aria-label, ariaindex of 0, a "_blank" target
   * so help opens in a new window, and its image's alt and aria-hidden attributes.
   */
  private void checkPageToolbarWithHelp(DocumentFragment fragment,
    String helpButtonCssClass, String helpButtonTitle) throws Exception {
    assertXPathEquals("Incorrect class for the help button", fragment,
      "div/a[3]/@class", helpButtonCssClass);
    assertXPathEquals("Incorrect title for the help button", fragment,
      "div/a[3]/@title", helpButtonTitle);
    // The aria-label is compared with the fixed help resource text rather than the helpButtonTitle
    // argument.
    assertXPathEquals("Incorrect aria-label for the help button", fragment,
      "div/a[3]/@aria-label", "Help (content opens in a new window)");
    assertXPathEquals("Incorrect ariaindex for the help button", fragment,
      "div/a[3]/@ariaindex", 0);
    assertXPathEquals("Incorrect target for the help button", fragment,
      "div/a[3]/@target", "_blank");
    assertXPathEquals("Incorrect alt text for the help button image", fragment,
      "div/a[3]/img/@alt", helpButtonTitle);
    assertXPathEquals("Incorrect aria-hidden value for the help button image",
      fragment, "div/a[3]/img/@aria-hidden", "true");
  }

}
