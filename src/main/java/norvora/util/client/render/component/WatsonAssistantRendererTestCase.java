/*
 * Tests the chatbot script that WatsonAssistantRenderer builds, by calling createChatbotJS
 * directly instead of rendering a fragment. Each test builds a renderer context around a mock data
 * accessor. With no user preferences stored, the script is an empty string. With preferences
 * stored under the session attribute "__o3uprefs" and application id DefaultApp, it is a call that
 * loads the assistant for that application.
 */
package norvora.util.client.render.component;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.tab.ApplicationConfigUtils;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.internal.DefaultRendererContext;
import norvora.util.common.path.MockDataAccessorFactory;

import org.w3c.dom.DocumentFragment;

/**
 * Test cases for the {@link WatsonAssistantRenderer} class.
 *
 */
public class WatsonAssistantRendererTestCase extends
    AbstractComponentRendererTestCase {

  /**
   * Creates chatbotJS content and returns an empty if the property does not
   * exist.
   * 
   * @throws Exception
   */
  public void testChatbotJSWADisabled() throws Exception {
    // The context gets a fresh mock accessor with nothing stored and null for every other
    // argument.
    WatsonAssistantRenderer watsonAssistantRenderer = new WatsonAssistantRenderer();
    MockDataAccessorFactory daFactory = new MockDataAccessorFactory();
    RendererContext context = new DefaultRendererContext(null, null, null,
        daFactory.newDataAccessor(), null, null);
    String chatbotJS =
        watsonAssistantRenderer.createChatbotJS(context);
    // An empty string is expected, not null, when no preferences are present.
    assertEquals("", chatbotJS);
  }

  /**
   * Creates chatbotJS content using applicationID and returns the WA
   * JS content ready to be rendered.
   * 
   * @throws Exception
   */
  public void testChatbotJSWAEnabled() throws Exception {
    // create objects to mock the behaviour
    MockHttpSession originalSession = new MockHttpSession();
    // The preferences come from a mock session, and the application id is set on them before they
    // are stored.
    UserPreferences mockPrefs = UserPreferencesFactory.getUserPreferences(originalSession);
    mockPrefs.setApplicationID("DefaultApp");

    // exercise the method to create chatbotJS content
    WatsonAssistantRenderer watsonAssistantRenderer = new WatsonAssistantRenderer();
    MockDataAccessorFactory daFactory = new MockDataAccessorFactory();
    // The preferences are stored under the session scoped attribute "__o3uprefs" in the accessor
    // that the context wraps.
    daFactory.setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
        new String[] {"session", "__o3uprefs"}), mockPrefs);
    RendererContext context = new DefaultRendererContext(null, null, null,
      daFactory.newDataAccessor(), null, null);
    String chatbotJS =
        watsonAssistantRenderer.createChatbotJS(context);

    // The application id is checked only after createChatbotJS has run, and it must equal the
    // value set on the preferences.
    assertEquals("DefaultApp", ApplicationConfigUtils.getApplicationID());
    // The application id appears in single quotes as the only argument to the loader call.
    assertEquals("window.spm.loadWatsonAssistant('DefaultApp');", chatbotJS);
  }

  private static final String kSampleChatbotJavaScript
      = "window.spm.loadWatsonAssistant('DefaultApp');";

  /**
   * No sample HTML is produced for this renderer.
   */
  @Override
  public void createSampleHTML(DocumentFragment html) throws Exception {

  }

  @Override
  protected Class<?> getRendererClass() {
    return WatsonAssistantRenderer.class;
  }

  public MockDataAccessorFactory getDaFactory() {
    return daFactory;
  }

  public void setDaFactory(MockDataAccessorFactory daFactory) {
    this.daFactory = daFactory;
  }

  private MockDataAccessorFactory daFactory;

}
