package norvora.util.client.render.component;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

import java.net.URL;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Test the OptimalBrowserMsgRenderer component.
 */
public class OptimalBrowserMsgRendererTestCase
  extends
    AbstractComponentRendererTestCase {
  
  /**
   * Session-scoped attribute path for the user preferences. The failing preference read in
   * testBadUserPreferncesConfig reports it as "/__o3raw/data/scope/session/__o3uprefs".
   */
  protected final static Path PREFS_PATH =
    ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session", "__o3uprefs");

  private HttpSession session;

  private UserPreferences mockPrefs;

  @Override
  protected Class<?> getRendererClass() {
    // The renderer's class name also appears in the expected error arguments of the
    // bad-configuration tests.
    return OptimalBrowserMsgRenderer.class;
  }

  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // mock scoped data context
    session = new MockHttpSession();
    // Each setUp creates a new session and its preferences, so preferences set in one test don't
    // carry over into another.
    mockPrefs = UserPreferencesFactory.getUserPreferences(session);
  }

  /**
   * Rendering is checked through XPath assertions on the fragment, so no sample HTML is built.
   */
  @Override
  public void createSampleHTML(final DocumentFragment fragment)
    throws Exception {
    // Not used.
  }

  /**
   * Test for low contrast mode
   */
  public void testLowContrastMode() throws Exception {

    // Create an Optimal Browser message and its renderer.
    // Create the configuration for the renderer.
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    initCDEJResources("Dismiss Now", "exit button", "warning");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "Plain Content {0.link:http://www.link.com}link text{0.end}");
    // Set the mandatory config properties
    setMandConfigProperties();
    // Set the low contrast mode
    mockPrefs.setUserPreference("high.contrast.enabled", "false"); //$NON-NLS-1$
    // Preferences must be stored before rendering. Without them, rendering fails as shown in
    // testBadUserPreferncesConfig.
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);

    // The component itself carries no properties. All output comes from the resources, config
    // properties and preferences set above.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Only 1 element under document
    checkFragment(fragment, "box", "text", "warning warning-lc-class", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-5$
      "Plain Content ", // $NON-NLS-4$
      "warning", true); //$NON-NLS-1$

    // There is only one XPath that matches this. But as a check we are making 
    // sure that only one node is returned.
    Node upgradeAnchor = XPathTestUtils.selectSingle(
      "div/div/span/span/a", fragment); //$NON-NLS-1$
    // The link text is what lies between the closing brace of {0.link:...} and {0.end}, and the
    // href is what follows "0.link:".
    checkUpgradeBrowserLink(upgradeAnchor, "link text", //$NON-NLS-1$
      new URL("http://www.link.com")); //$NON-NLS-1$

    // span[2] is the exit span; the first span under the text div is the warning span.
    Node exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    // With high.contrast.enabled "false", the low-contrast class follows the configured exit
    // class.
    checkExitSpan(exitSpan, "exit exit-btn-lc-class", "Dismiss Now", //$NON-NLS-1$//$NON-NLS-2$
      "exit button"); //$NON-NLS-1$
  }

  /**
   * Test for high contrast mode
   */
  public void testHighContrastMode() throws Exception {

    // Create an Optimal Browser message and its renderer.
    // Create the configuration for the renderer.
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    initCDEJResources("Dismiss Now", "exit button", "warning");
    // No space precedes the markup, so the plain text is "PlainContent". The space inside the link
    // text before {0.end} is kept.
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "PlainContent{0.link:http://www.someLink.com}linktext {0.end}");
    // Set the mandatory config properties
    setMandConfigProperties();

    // Set the high contrast mode
    mockPrefs.setUserPreference("high.contrast.enabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    //Only 1 element under document
    checkFragment(fragment, "box", "text", "warning warning-hc-class", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "PlainContent", //$NON-NLS-1$
      "warning", true); //$NON-NLS-1$

    // There is only one XPath that matches this. But as a check we are making
    // sure that only one node is returned.
    Node upgradeAnchor = XPathTestUtils.selectSingle(
      "div/div/span/span/a", fragment); //$NON-NLS-1$
    checkUpgradeBrowserLink(
      upgradeAnchor,
      "linktext ", //$NON-NLS-1$
      new URL("http://www.someLink.com")); //$NON-NLS-1$

    Node exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    checkExitSpan(exitSpan, "exit exit-btn-hc-class", "Dismiss Now", //$NON-NLS-1$//$NON-NLS-2$
      "exit button"); //$NON-NLS-1$
  }

  /**
   * Tests the case of having text and a link markup with a bad link.
   */
  public void testTextAndGoodLinkMarkupBadLink() throws Exception {

    // Create an Optimal Browser message and its renderer.
    // Create the configuration for the renderer.
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    // The warning resource becomes the warning span's aria-label, so this value is asserted as
    // ariaLabelText.
    initCDEJResources("Dismiss Now", "exit button", "warning text");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "PlainContent{0.link:badLink}linktext {0.end}");
    // Set the mandatory config properties
    setMandConfigProperties();
    // Set the high contrast mode
    mockPrefs.setUserPreference("high.contrast.enabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    //Only 1 element under document
    checkFragment(fragment, "box", "text", "warning warning-hc-class",//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
      "PlainContent", "warning text", true); //$NON-NLS-1$//$NON-NLS-2$

    // There is only one XPath that matches this. But as a check we are making
    // sure that only one node is returned.
    Node upgradeAnchor = XPathTestUtils.selectSingle(
      "div/div/span/span/a", fragment); //$NON-NLS-1$
    // An href that is not a valid URL is expected to be replaced by a fixed fallback address,
    // while the link text and the rest of the markup render as usual.
    checkUpgradeBrowserLink(
      upgradeAnchor,
      "linktext ", //$NON-NLS-1$
      new URL("http://www.whatbrowser.org/")); //$NON-NLS-1$

    Node exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    checkExitSpan(exitSpan, "exit exit-btn-hc-class", "Dismiss Now", //$NON-NLS-1$//$NON-NLS-2$
      "exit button"); //$NON-NLS-1$
  }

  /**
   * Text and a bad link markup
   */
  public void testTextAndBadLinkMarkUpNoEnd() throws Exception {

    // Create an Optimal Browser message and its renderer.
    // Create the configuration for the renderer.
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    initCDEJResources("Dismiss Now", "exit button", "warning text");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "PlainContent{0.link:http://www.someLink.com}linktext");
    // Set the mandatory config properties
    setMandConfigProperties();
    // Set the high contrast mode
    mockPrefs.setUserPreference("high.contrast.enabled", "true"); //$NON-NLS-1$//$NON-NLS-2$
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    // With {0.link:...} but no {0.end}, only the text before the link markup is expected to
    // render: "linktext" is dropped and no link span appears, so no anchor check follows.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    //Only 1 element under document
    checkFragment(fragment, "box", "text", "warning warning-hc-class",  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$ //$NON-NLS-5$
      "PlainContent", "warning text", false); //$NON-NLS-1$ //$NON-NLS-2$

    Node exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    checkExitSpan(exitSpan, "exit exit-btn-hc-class", "Dismiss Now", //$NON-NLS-1$//$NON-NLS-2$
      "exit button"); //$NON-NLS-1$
  }

  /**
   * Test when the link start markup is missing
   */
  public void testTextAndBadLinkMarkUpNoStartLink() throws Exception {
    // Create an Optimal Browser message and its renderer.
    // Create the configuration for the renderer.
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    initCDEJResources("Dismiss Now", "exit button", "warning text");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "PlainContent, linktext {0.end}"); // $NON-NLS-3$
    // Set the mandatory config properties
    setMandConfigProperties();
    // Set the high contrast mode
    mockPrefs.setUserPreference("high.contrast.enabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);

    // With {0.end} but no start markup, the end marker is removed and the preceding text, trailing
    // space included, renders as plain text with no link.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    //Only 1 element under document
    checkFragment(fragment, "box", "text", "warning warning-hc-class", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$ //$NON-NLS-5$
      "PlainContent, linktext ", "warning text", false); //$NON-NLS-1$//$NON-NLS-2$

    Node exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    checkExitSpan(exitSpan, "exit exit-btn-hc-class", "Dismiss Now", //$NON-NLS-1$//$NON-NLS-2$
      "exit button"); //$NON-NLS-1$
  }

  /**
   * Test in a foreign language
   */
  public void testChineseText() throws Exception {

    // Create an Optimal Browser message and its renderer.
    // Create the configuration for the renderer.
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    initCDEJResources("Dismiss Now", "exit button", "warning text");
    // Non-ASCII text must come through unchanged, including the space before the link markup and
    // the spaces inside the link text.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("optimal.browser.msg.text"),
      "\u5929\u554A,\u8FD9 \u4E2A\u771F\u7684\u662F \u68D2\u554A\u3002 {0.link:http://www.someLink.com}\u6211 \u7231 \u4F60{0.end}"); // $NON-NLS-1$
    // Set the mandatory config properties
    setMandConfigProperties();
    // Set the high contrast mode
    mockPrefs.setUserPreference("high.contrast.enabled", "true"); //$NON-NLS-1$//$NON-NLS-2$
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Only 1 element under document
    checkFragment(fragment, "box", "text", "warning warning-hc-class", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-5$
      "\u5929\u554A,\u8FD9 \u4E2A\u771F\u7684\u662F \u68D2\u554A\u3002 ", //$NON-NLS-1$
      "warning text", true); //$NON-NLS-1$

    // There is only one XPath that matches this. But as a check we are making
    // sure that only one node is returned.
    Node upgradeAnchor = XPathTestUtils.selectSingle(
      "div/div/span/span/a", fragment); //$NON-NLS-1$
    checkUpgradeBrowserLink(upgradeAnchor,
      "\u6211 \u7231 \u4F60", //$NON-NLS-1$
      new URL("http://www.someLink.com")); //$NON-NLS-1$

    Node exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    checkExitSpan(exitSpan, "exit exit-btn-hc-class", "Dismiss Now", //$NON-NLS-1$//$NON-NLS-2$
      "exit button"); //$NON-NLS-1$
  }

  /**
   * Test just plain text without any link
   */
  public void testTextOnlyNoLinkMarkup() throws Exception {

    // Create an Optimal Browser message and its renderer.
    // Create the configuration for the renderer.
    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    // Text with no markup renders whole as the warning span's only child.
    initCDEJResources("Dismiss Now", "exit button", "warning text");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "Only, plain text."); //$NON-NLS-1$
    // Set the mandatory config properties
    setMandConfigProperties();
    mockPrefs.setUserPreference("high.contrast.enabled", "true"); //$NON-NLS-1$//$NON-NLS-2$
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    //Only 1 element under document
    checkFragment(fragment, "box", "text", "warning warning-hc-class", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$ //$NON-NLS-5$
      "Only, plain text.", "warning text", false); //$NON-NLS-1$//$NON-NLS-2$

    Node exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    checkExitSpan(exitSpan, "exit exit-btn-hc-class", "Dismiss Now", //$NON-NLS-1$//$NON-NLS-2$
      "exit button"); //$NON-NLS-1$

    //Empty text
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      ""); //$NON-NLS-1$
    // Set the mandatory config properties
    setMandConfigProperties();
    // The preferences are stored again before the second render, so this render does not depend on
    // state left by the first.
    mockPrefs.setUserPreference("high.contrast.enabled", "true"); //$NON-NLS-1$//$NON-NLS-2$
    setPathRawValue(ActionControlRenderer.PREFS_PATH, mockPrefs);
    // The same builder's component is rendered again with the emptied resource.
    fragment = renderToFragment(cBuilder.getComponent());

    // An empty message resource is expected to produce this fixed English sentence rather than an
    // empty warning span.
    checkFragment(
      fragment,
      "box", "text", "warning warning-hc-class", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$ //$NON-NLS-5$
      "For a better experience, please update your browser", "warning text", false); //$NON-NLS-1$//$NON-NLS-2$

    exitSpan = XPathTestUtils.selectSingle(
      "div/div/span[2]", fragment);

    // The exit span does not depend on the message text, so it is unchanged when the message is
    // empty.
    checkExitSpan(exitSpan, "exit exit-btn-hc-class", "Dismiss Now", "exit button"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$       
  }

  /**
   * Test for the expected parsing results
   */
  public void testParsingOfConfiguredText() throws Exception {

    // The parser is called on a bare renderer instance and needs no user preferences. It reads
    // only the message resource through getContext().
    OptimalBrowserMsgRenderer renderer = new OptimalBrowserMsgRenderer();
    String plainText = ""; //$NON-NLS-1$
    String link = ""; //$NON-NLS-1$
    String linkText = ""; //$NON-NLS-1$
    String plainTextNoLink = ""; //$NON-NLS-1$

    // Test pieces of configured string
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "Plain Text  {0.link:http://www.khjkhjh.com}linktext {0.end}"); //$NON-NLS-1$
    // Set the mandatory config properties
    setMandConfigProperties();

    // Index 1 is the text before the link markup, 2 the URL, 3 the link text and 4 the whole
    // message when it has no link markup. Indexes that don't apply to the message return null.
    plainText = renderer.getContentFromRawMsg(getContext(), 1);
    link = renderer.getContentFromRawMsg(getContext(), 2);
    linkText = renderer.getContentFromRawMsg(getContext(), 3);
    plainTextNoLink = renderer.getContentFromRawMsg(getContext(), 4);

    // Both trailing spaces before the markup are kept, so the parsed plain text is not trimmed.
    assertEquals("Plain Text  ", plainText); //$NON-NLS-1$
    assertEquals("http://www.khjkhjh.com", link); //$NON-NLS-1$
    assertEquals("linktext ", linkText); //$NON-NLS-1$
    assertNull(plainTextNoLink);

    // Text without a link on it
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("optimal.browser.msg.text"),
      "Plain Text and, I don't have any link."); //$NON-NLS-1$
    // Set the mandatory config properties
    setMandConfigProperties();

    plainText = renderer.getContentFromRawMsg(getContext(), 1);
    link = renderer.getContentFromRawMsg(getContext(), 2);
    linkText = renderer.getContentFromRawMsg(getContext(), 3);
    plainTextNoLink = renderer.getContentFromRawMsg(getContext(), 4);

    assertNull(plainText);
    assertNull(link);
    assertNull(linkText);
    assertEquals("Plain Text and, I don't have any link.", plainTextNoLink); //$NON-NLS-1$
  }

  /**
   * Tests an error message will be thrown if the available props are not added.
   */
  public void testBadConfiguration() throws Exception {

    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();

    // No config properties are set here. The expected failure is a three-level cause chain, and
    // its innermost cause names "optimal-msg-box-div-class". That makes the box class the first
    // property reported missing.
    try {
      // Render.
      renderToFragment(cBuilder.getComponent());
      fail();
    } catch (Exception e) {
      // We expect an error as there are no config properties.
      assertErrorEquals("Wrong error message.", ClientPlugInException.class, //$NON-NLS-1$
        PlugInException.class, -121900, e);
      assertErrorArgsEqual("Wrong args: domain.", e, //$NON-NLS-1$
        new String[]{"test-style"}); //$NON-NLS-1$
      // Each cause is cast to Exception so that its error code and arguments can be asserted in
      // turn.
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class, //$NON-NLS-1$
        PlugInException.class, -121529, e2);
      assertErrorArgsEqual("Wrong args: plug-in class.", e2, //$NON-NLS-1$
        new String[]{getRendererClass().getName()});
      Exception e3 = (Exception) e2.getCause();
      assertErrorEquals("Wrong error message.", PlugInException.class, //$NON-NLS-1$
        null, -121526, e3);
      // If the renderer checks its mandatory properties in a different order, this expected
      // property name changes.
      assertErrorArgsEqual("Wrong args: plug-in class, property name.", e3, //$NON-NLS-1$
        new String[]{getRendererClass().getName(), "optimal-msg-box-div-class"}); //$NON-NLS-1$
    }
  }

  /**
   * Set bad configuration for user preferences
   */
  public void testBadUserPreferncesConfig() throws Exception {

    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();

    // set the mandatory config properties
    setMandConfigProperties();

    // Config properties are present but no preferences object is stored, so the preferences read
    // fails. Both exceptions in the chain name the session preferences path.
    try {
      // Render.
      renderToFragment(cBuilder.getComponent());
      fail();
    } catch (Exception e) {
      // We expect an error as there are no user preferences set.
      assertErrorEquals("Wrong error message.", DataAccessException.class, //$NON-NLS-1$
        DataAccessException.class, -121615, e);
      assertErrorArgsEqual("Wrong args: class.", e, //$NON-NLS-1$
        new String[]{"/__o3raw/data/scope/session/__o3uprefs"}); //$NON-NLS-1$
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error message.", DataAccessException.class, //$NON-NLS-1$
        null, -121602, e2);
      assertErrorArgsEqual("Wrong args: class.", e2, //$NON-NLS-1$
        new String[]{"/__o3raw/data/scope/session/__o3uprefs"}); //$NON-NLS-1$
    }

    // Only set the preferences path value
    setPathRawValue(PREFS_PATH, mockPrefs);

    // The preferences object is now stored but holds no preferences. The expected failure names
    // the renderer class, and its cause names "serverConnectionType".
    try {
      // Render.
      renderToFragment(cBuilder.getComponent());
      fail();
    } catch (Exception e) {
      // We expect that there is no server connection type property
      assertErrorEquals("Wrong error message.", ClientException.class, //$NON-NLS-1$
        ClientException.class, -132000, e);
      assertErrorArgsEqual("Wrong args: class.", e, //$NON-NLS-1$
        new String[]{OptimalBrowserMsgRenderer.class.getName()});
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong error message.", ClientException.class, //$NON-NLS-1$
        RuntimeException.class, -133000, e2);
      assertErrorArgsEqual("Wrong args: config propertt.", e2, //$NON-NLS-1$
        new String[]{"serverConnectionType"}); //$NON-NLS-1$
    }
  }

  /**
   * Sets the mandatory configuration properties
   * 
   * @throws Exception Exception occurred
   */
  private void setMandConfigProperties() throws Exception {
    // Set the mandatory config properties
    setConfigProperty("optimal-msg-box-div-class", "box");
    // The warning span's class is expected to be "warning" followed by the contrast class, and the
    // exit span's class "exit" followed by the contrast exit class. Changing a value here means
    // changing the expected strings in the tests.
    setConfigProperty("optimal-msg-warning-div-class", "warning");
    setConfigProperty("optimal-msg-text-div-class", "text");
    setConfigProperty("optimal-msg-exit-div-class", "exit");
    setConfigProperty("optimal-high-contrast-warning-class",
      "warning-hc-class");
    setConfigProperty("optimal-low-contrast-warning-class", "warning-lc-class");
    setConfigProperty("optimal-high-contrast-exit-btn-class",
      "exit-btn-hc-class");
    setConfigProperty("optimal-low-contrast-exit-btn-class",
      "exit-btn-lc-class");

  }

  /**
   * Helper method used to check the whole rendered HTML fragment
   * 
   * @param fragment
   * @param boxDivCss
   * @param textDivCss
   * @param spanWarningCss
   * @param plainTextMsg
   * @param ariaLabelText
   * @param linkConfigured
   * @throws Exception
   */
  private void checkFragment(final DocumentFragment fragment,
    final String boxDivCss, final String textDivCss,
    final String spanWarningCss, final String plainTextMsg,
    final String ariaLabelText, final boolean linkConfigured) throws Exception {

    //Only 1 element under document
    assertElementCount("Unexpected or missing content.", fragment, //$NON-NLS-1$ 
      "node()", 1); //$NON-NLS-1$

    // Only 1 element
    assertElementCount("Missing anchor.", fragment, "div", 1); //$NON-NLS-1$//$NON-NLS-2$
    // Two attributes on the root div
    assertElementCount("Wrong number of attributes on root div element", //$NON-NLS-1$
      fragment, "div/@*", 2); //$NON-NLS-1$ 
    // Root div has the configured class attribute
    assertXPathEquals("Wrong class attribute on root node.", fragment, //$NON-NLS-1$
      "div/@class", boxDivCss); //$NON-NLS-1$ 
    // Root div has specific id attribute
    assertXPathEquals("Wrong id attribute on root node.", fragment, //$NON-NLS-1$
      "div/@id", "optimalBrowserMsg"); //$NON-NLS-1$ //$NON-NLS-2$ 
    // Exactly one child node is expected, so the renderer must emit no whitespace text nodes
    // between elements.
    assertElementCount("Wrong number of nodes on root div", fragment, //$NON-NLS-1$
      "div/node()", 1); //$NON-NLS-1$
    // The single child must be the text div.
    assertElementCount("Wrong number of div elements on root div", fragment, //$NON-NLS-1$
      "div/div", 1); //$NON-NLS-1$
    // One attribute on the text nested div
    assertElementCount(
      "Wrong number of attributes on nested div element", fragment, "div/div/@*", 1); //$NON-NLS-1$   //$NON-NLS-2$
    // Text nested div has the configured class attribute
    assertXPathEquals(
      "Wrong class attribute on nested div element.", fragment, "div/div/@class",  //$NON-NLS-1$ //$NON-NLS-2$
      textDivCss); 

    // Text nested has 2 child nodes [warning span and exit span]
    assertElementCount("Wrong number of nodes on nested div", fragment,//$NON-NLS-1$
      "div/div/node()", 2); //$NON-NLS-1$

    // There is only one XPath that matches this. But as a check we are making
    // sure that only one node is returned.
    Node warningSpan = XPathTestUtils.selectSingle("div/div/span", //$NON-NLS-1$ 
      fragment);

    // With a link, the warning span holds the plain text followed by the link span. Without one,
    // it holds only the text.
    if (linkConfigured) {
      // Two child for the span element [text, span]
      assertElementCount(
        "Wrong number of nodes on span element", warningSpan,//$NON-NLS-1$ 
        "node()", 2); //$NON-NLS-1$
      // One child of type span[upgrade browser link]
      assertElementCount(
        "Wrong number of nested span elements on root span", warningSpan,//$NON-NLS-1$ 
        "span", 1); //$NON-NLS-1$
    } else {
      // One child for the span element [text]
       assertElementCount(
        "Wrong number of nodes on span element", warningSpan,//$NON-NLS-1$ 
        "node()", 1); //$NON-NLS-1$
    }

    // Two attributes on the warning span
    assertElementCount(
      "Wrong number of attributes on span element", warningSpan, "@*", 2); //$NON-NLS-1$  //$NON-NLS-2$
    // Warning span has class attribute  
    assertXPathEquals(
      "Wrong class attribute on span element.", warningSpan, "@class", spanWarningCss); //$NON-NLS-1$            
    // Warning span has a aria label attribute
    assertXPathEquals(
      "Wrong aria-label attribute on span element.", warningSpan, "@aria-label", ariaLabelText); //$NON-NLS-1$  //$NON-NLS-2$      

    // Warning span text node
    assertElementCount("Wrong number of text nodes on root span", warningSpan,//$NON-NLS-1$
      "text()", 1); //$NON-NLS-1$
    // Text node will have the text configured at the warning message
    assertXPathEquals("Wrong text node on root span element.", warningSpan,//$NON-NLS-1$ 
      "text()", plainTextMsg); //$NON-NLS-1$

    // The link span's class "upgrade-browser-link" and tabIndex "1" are fixed values, not config
    // properties.
    if (linkConfigured) {
      // There is only one XPath that matches this. But as a check we are making
      // sure that only one node is returned.
      Node linkSpan = XPathTestUtils.selectSingle("span", warningSpan); //$NON-NLS-1$
      // Link span should have class and tabIndex
      assertElementCount(
        "Wrong number of attributes on link span element", linkSpan, "@*", 2); //$NON-NLS-1$  //$NON-NLS-2$
      // Link span should have the class upgrade browser link
      assertXPathEquals(
        "Wrong class attribute on link span element", linkSpan, "@class",  //$NON-NLS-1$//$NON-NLS-2$
        "upgrade-browser-link"); //$NON-NLS-1$
      // Link span should have a tabIndex of 1
      assertXPathEquals(
        "Wrong tabIndex attribute on link span element", linkSpan, "@tabIndex",  //$NON-NLS-1$//$NON-NLS-2$
        "1"); //$NON-NLS-1$
      // Link span should have one child of type anchor
      assertElementCount(
        "Wrong number of nodes on span element", linkSpan, "node()", 1); //$NON-NLS-1$ //$NON-NLS-2$
      // The anchor is the link span's only child; its text and href are checked separately in
      // checkUpgradeBrowserLink.
      assertElementCount(
        "Wrong number of anchor elments on span element", linkSpan, "a", 1); //$NON-NLS-1$     //$NON-NLS-2$     
    }
  }

  /**
   * Helper method used to check the upgrade browser link rendered node
   * 
   * @param anchor
   * @param linkTextMsg
   * @param href
   */
  private void checkUpgradeBrowserLink(final Node anchor,
    final String linkTextMsg, final URL href) {

    // One text node on the anchor
    assertElementCount(
      "Wrong number of nodes on anchor element", anchor, "node()", 1); //$NON-NLS-1$ //$NON-NLS-2$
    // Anchor has a text with the specific message.
    assertXPathEquals("Wrong text on anchor element.", anchor, "text()",  //$NON-NLS-1$//$NON-NLS-2$
      linkTextMsg);
    // Two attributes on the anchor
    assertElementCount(
      "Wrong number of attributes on anchor element", anchor, "@*", 2); //$NON-NLS-1$    //$NON-NLS-2$    
    // Anchor has a href attribute with the given URL      
    assertXPathEquals("Wrong href attribute on anchor element.", anchor,  //$NON-NLS-1$
      "@href", href.toString()); //$NON-NLS-1$
    // Anchor has a target attribute with '_blank'
    assertXPathEquals("Wrong target attribute on anchor element.", anchor,  //$NON-NLS-1$
      "@target", "_blank"); //$NON-NLS-1$//$NON-NLS-2$
  }

  /**
   * Helper method used to check the exit span rendered node
   * 
   * @param exitSpan Exit span node
   * @param exitSpanCss The configured css class for the exit span
   * @param tooltipText The title text to the span
   * @param hiddenButtonText The hidden button text
   * @throws Exception
   */
  private void checkExitSpan(final Node exitSpan, final String exitSpanCss,
    final String tooltipText, final String hiddenButtonText)
    throws Exception {

    // 7 attributes on span element
    assertElementCount(
      "Wrong number of attributes on span element", exitSpan, "@*", 7); //$NON-NLS-1$       //$NON-NLS-2$       
    // Exit span has class attribute [color based on high/low contrast]  
    assertXPathEquals(
      "Wrong class on span element.", exitSpan, "@class", exitSpanCss); //$NON-NLS-1$  //$NON-NLS-2$    
    // Exit span has title attribute the tooltipText
    assertXPathEquals(
      "Wrong title on span element.", exitSpan, "@title", tooltipText); //$NON-NLS-1$  //$NON-NLS-2$    
    // The seven attributes asserted here make up the whole count above, so any attribute the
    // renderer adds or removes breaks this check.
    assertXPathEquals(
      "Wrong onclick attribute on span element.", exitSpan, "@onclick",  //$NON-NLS-1$//$NON-NLS-2$
      "NorvoraOptimalBrowserMessage.exitOptimalBrowserMessageBox();"); //$NON-NLS-1$
    // Exit span has an onKeyPress attribute
    assertXPathEquals("Wrong onKeyPress attrribute on span element.",  //$NON-NLS-1$
      exitSpan, "@onKeyPress", //$NON-NLS-1$
      "if(norvora.util.enterKeyPress(event)){NorvoraOptimalBrowserMessage.exitOptimalBrowserMessageBox();}"); //$NON-NLS-1$
    // Exit span has role button
    assertXPathEquals("Wrong role attribute on span element.", exitSpan, //$NON-NLS-1$
      "@role", "button"); //$NON-NLS-1$ //$NON-NLS-2$
    // Exit span has aria label button
    assertXPathEquals("Wrong aria-label attribute on span element.", //$NON-NLS-1$
      exitSpan, "@aria-label", hiddenButtonText); //$NON-NLS-1$
    // Exit span has tabIndex of 1
    assertXPathEquals("Wrong tabIndex attribute on span element.", exitSpan, //$NON-NLS-1$
      "@tabIndex", "1"); //$NON-NLS-1$ //$NON-NLS-2$
    // Exit span has one child span element [hidden span]
    assertElementCount("Wrong number of nodes on span element", exitSpan, //$NON-NLS-1$
      "node()", 1); //$NON-NLS-1$
    // The exit span's only child is the hidden span, which holds the exit button text for screen
    // readers.
    assertElementCount("Wrong number of span elements on span element", //$NON-NLS-1$
      exitSpan, "span", 1); //$NON-NLS-1$
    // The same exit button text appears both as the exit span's aria-label and as this span's
    // text.
    Node hiddenSpan = XPathTestUtils.selectSingle("span", exitSpan); //$NON-NLS-1$
    // Hidden span with class attribute [hidden-exit-button]
    assertElementCount(
      "Wrong number of attributes on span element", hiddenSpan, "@*", 1); //$NON-NLS-1$ //$NON-NLS-2$
    // The hidden span's class is fixed and not taken from config.
    assertXPathEquals("Wrong class on hidden span element.", hiddenSpan,  //$NON-NLS-1$
      "@class", "hidden-exit-button"); //$NON-NLS-1$//$NON-NLS-2$
    // Hidden span has one child node
    assertElementCount(
      "Wrong number of nodes on hidden span element", hiddenSpan, "node()", 1); //$NON-NLS-1$    //$NON-NLS-2$
    // Hidden span contains the exit button localizable string
    assertXPathEquals("Wrong text on hidden span element.", hiddenSpan, //$NON-NLS-1$
      "text()", hiddenButtonText); //$NON-NLS-1$
  }

  /**
   * Initialises the CDEJ properties used by the optimal browser message.
   * 
   * @param dismissText The dismiss text
   * @param exitButtonText The exit button text
   * @param warningText The warning text
   * @throws Exception Exception
   */
  private void initCDEJResources(String dismissText, String exitButtonText,
    String warningText) throws Exception {

    // Initialise browser properties
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      "optimal.browser.dismiss"), dismissText); //$NON-NLS-1$

    // Its value becomes the exit span's aria-label and its hidden span's text.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      "optimal.browser.exit.button"), exitButtonText); //$NON-NLS-1$

    // Its value becomes the warning span's aria-label.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      "optimal.browser.warning"), warningText); //$NON-NLS-1$
  }

}
