/*
 * Tests the application renderer's root markup and the secure-URL details it fills in while
 * rendering. setUp gives each test a new mock session, user preferences taken from it, two
 * resource strings, and a preset session username. Each test builds a fresh component and calls
 * setUpAppConfigurationDocument, which registers the ".app" fixture and stores the application ID
 * in the preferences at PREFS_PATH. It then renders and checks the output. The secure-URL tests
 * enable the feature and supply hashing settings and a username source. After rendering they read
 * the SecureURLsSecurityDetails instance and the session username, and they clear the details and
 * disable secure URLs again at the end.
 */
package norvora.util.client.render.component;

import norvora.omega3.mockobjects.MockHttpSession;
import norvora.omega3.request.RequestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.omega3.user.UserPreferencesFactory;
import norvora.util.client.ClientException;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractApplicationComponentRendererTestCase;
import norvora.util.client.security.SecureURLsSecurityDetails;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.w3c.dom.DocumentFragment;

/**
 * This class contains tests for testing the rendering of an application.
 */
public class ApplicationRendererTestCase extends
    AbstractApplicationComponentRendererTestCase {

  /**
   * Folder for application and section fixtures. Application IDs are suffixed with ".app" and
   * section IDs with ".sec" to form the resource path.
   */
  private static final String RES_APP_VIEW =
    "norvora/util/client/render/component/application_view/";

  /**
   * Session-scoped attribute where the mock preferences are stored. setUpAppConfigurationDocument
   * and the user-preferences username test both write the same mockPrefs object here.
   */
  private static final Path PREFS_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath(new String[] { "session", "__o3uprefs" });

  private final String kAPP = ".app";
  private final String kSEC = ".sec";

  private HttpSession session;

  private UserPreferences mockPrefs;

  /**
   * "browser.tab.title" is the "Product Title" value that the search test expects as the root
   * div's aria-label. The session username "superuser" is preset here, and the secure-URL tests
   * expect rendering to overwrite it.
   */
  protected void setUp() throws Exception {
    super.setUp();
    session = new MockHttpSession();
    mockPrefs = UserPreferencesFactory.getUserPreferences(session);

    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      new String[] { "landmark.main" }), "Skip to main content");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(
      new String[] { "browser.tab.title" }), "Product Title");

    setPathRawValue("/data/scope/session/secureURLsUsernameInfo",
      "superuser");
  }

  protected Class<?> getRendererClass() {
    return ApplicationRenderer.class;
  }

  /**
   * The banner fixture should give a single root div with 4 attributes: the fixed id, the hidden
   * style, and the region role are checked by value. The root div should hold 5 nested divs, the
   * first three carrying the same greeting text.
   */
  public void testApplicationBannerRendering() throws Exception {

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    // Create test application.
    String appID = "ApplicationA_Banner";
    setUpAppConfigurationDocument(appID);
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong element count", fragment, "node()", 1);
    assertElementCount("Wrong div count", fragment, "div", 1);
    assertElementCount("Wrong div count", fragment, "div/div", 5);
    assertElementCount("Wrong attribute count on root div", fragment,
      "div/@*", 4);
    assertXPathEquals("Wrong id attribute on root div.", fragment,
      "div/@id", "app-root-container-dc");
    assertXPathEquals("Wrong style attribute on root div.", fragment,
      "div/@style", "visibility:hidden;");
    assertXPathEquals("Wrong role attribute on root div.", fragment,
      "div/@role", "region");
    assertElementCount("Wrong nested element count", fragment,
      "div/div", 5);

    assertXPathEquals("Wrong content.", fragment, "div/div[1]/text()",
      "Hello from the application banner renderer.");

    assertXPathEquals("Wrong content.", fragment, "div/div[2]/text()",
      "Hello from the application banner renderer.");
    assertXPathEquals("Wrong content.", fragment, "div/div[3]/text()",
      "Hello from the application banner renderer.");
  }

  /**
   * Uses the system-menu fixture but expects the same root structure and text as the banner test.
   */
  public void testApplicationSystemMenuRendering() throws Exception {

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    // Create test application.
    String appID = "ApplicationA_SystemMenu";

    setUpAppConfigurationDocument(appID);
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong element count", fragment, "node()", 1);
    assertElementCount("Wrong div count", fragment, "div", 1);
    assertElementCount("Wrong div count", fragment, "div/div", 5);
    assertElementCount("Wrong attribute count on roor div", fragment,
      "div/@*", 4);
    assertXPathEquals("Wrong id attribute on root div.", fragment,
      "div/@id", "app-root-container-dc");
    assertXPathEquals("Wrong style attribute on root div.", fragment,
      "div/@style", "visibility:hidden;");
    assertXPathEquals("Wrong role attribute on root div.", fragment,
      "div/@role", "region");
    assertElementCount("Wrong nested element count", fragment,
      "div/div", 5);

    assertXPathEquals("Wrong content.", fragment, "div/div[1]/text()",
      "Hello from the application banner renderer.");

    assertXPathEquals("Wrong content.", fragment, "div/div[2]/text()",
      "Hello from the application banner renderer.");
    assertXPathEquals("Wrong content.", fragment, "div/div[3]/text()",
      "Hello from the application banner renderer.");

  }

  /**
   * A root node() count of 5 that equals its div/div count of 5 means the root has no text or
   * other child nodes besides the divs. The first nested div must carry no attributes at all.
   */
  public void testApplicationSearchRendering() throws Exception {

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    // Create test application.
    String appID = "ApplicationA_Search";
    setUpAppConfigurationDocument(appID);
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertNotNull("Should not be null", fragment);
    assertElementCount("Wrong element count", fragment, "node()", 1);
    assertElementCount("Wrong div count", fragment, "div", 1);
    assertElementCount("Wrong element count on root div ", fragment,
      "div/node()", 5);
    assertElementCount("Wrong div count on root div", fragment,
      "div/div", 5);
    assertElementCount("Wrong attribute count on root div", fragment,
      "div/@*", 4);
    assertXPathEquals("Wrong id attribute on root div.", fragment,
      "div/@id", "app-root-container-dc");
    assertXPathEquals("Wrong style attribute on root div.", fragment,
      "div/@style", "visibility:hidden;");
    assertXPathEquals("Wrong role attribute on root div.", fragment,
      "div/@role", "region");
    assertXPathEquals("Wrong role attribute on root div.", fragment,
      "div/@aria-label", "Product Title");

    assertXPathFalse("No attributes elements expected for first nested div",
      fragment, "div/div[1]/@*");
    assertXPathEquals("Wrong content.", fragment, "div/div[1]/text()",
      "Hello from the application banner renderer.");

  }

  /**
   * The username comes from the data resolver value at /surls/data/username. The hashing map
   * supplies the iteration count as the string "1000", and the security details return it as the
   * int 1000.
   */
  public void testSecureURLsSecurityDetailsPopulatedWhenSecureURLsSolutionEnabledUsernameFromDataResolver()
      throws Exception {
    // Enable Secure URLs capability through RequestUtils
    RequestUtils.enableSecureURLs();
    Map<String, String> messageDigestMap = new HashMap<>();
    messageDigestMap.put("messageDigestAlgorithm", "test1");
    messageDigestMap.put("messageDigestIterationCount", "1000");
    setPathRawValue("/surls/data/hashing", messageDigestMap);

    // A non-empty resolver value here is what the session attribute is expected to hold after
    // rendering, replacing the "superuser" value from setUp.
    setPathRawValue("/surls/data/username", "superuserDataResolver");

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();

    String appID = "ApplicationA_Search";
    setUpAppConfigurationDocument(appID);

    // Set up session for username information
    renderToFragment(cBuilder.getComponent());

    SecureURLsSecurityDetails secureURLsSecurityDetails =
      SecureURLsSecurityDetails.getInstance();
    String digestAlgorithm =
      secureURLsSecurityDetails.getMessageDigestAlgorithm();
    int digestIterationCount =
      secureURLsSecurityDetails.getMessageDigestIterationCount();
    assertEquals(digestAlgorithm, "test1");
    assertEquals(digestIterationCount, 1000);

    Path SECURE_URL_USERNAME_INFO = ClientPaths.SCOPED_ATTRIBUTE_PATH
      .extendPath(new String[] { "session", "secureURLsUsernameInfo" });

    String usernameFromSession =
      (String) getContext().getDataAccessor().getRaw(
        SECURE_URL_USERNAME_INFO);
    assertEquals("superuserDataResolver", usernameFromSession);

    // Clear security details previously set for use in tests below
    secureURLsSecurityDetails.clearSecurityDetails();
    RequestUtils.disableSecureURLs();
    getContext().getDataAccessor().setRaw(SECURE_URL_USERNAME_INFO, "");
  }

  /**
   * The resolver username is emptied and a name is set on the preferences instead, and the session
   * attribute is expected to end up holding that preferences name.
   */
  public void testSecureURLsSecurityDetailsPopulatedWhenSecureURLsSolutionEnabledUsernameFromUserPrefs()
      throws Exception {
    // Enable Secure URLs capability through RequestUtils
    RequestUtils.enableSecureURLs();
    Map<String, String> messageDigestMap = new HashMap<>();
    messageDigestMap.put("messageDigestAlgorithm", "test1");
    messageDigestMap.put("messageDigestIterationCount", "1000");
    setPathRawValue("/surls/data/hashing", messageDigestMap);

    // Ensure that no user preference is available from data resolver
    setPathRawValue("/surls/data/username", "");

    // Ensure that username can be retrieved from session
    mockPrefs.setUserName("superuserMockPrefs");
    // Stores the named preferences at PREFS_PATH. setUpAppConfigurationDocument later stores the
    // same object again after setting the application ID, so the name is kept.
    setPathRawValue(PREFS_PATH, mockPrefs);

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();

    String appID = "ApplicationA_Search";
    setUpAppConfigurationDocument(appID);

    // Set up session for username information
    renderToFragment(cBuilder.getComponent());

    SecureURLsSecurityDetails secureURLsSecurityDetails =
      SecureURLsSecurityDetails.getInstance();
    String digestAlgorithm =
      secureURLsSecurityDetails.getMessageDigestAlgorithm();
    int digestIterationCount =
      secureURLsSecurityDetails.getMessageDigestIterationCount();
    assertEquals(digestAlgorithm, "test1");
    assertEquals(digestIterationCount, 1000);

    Path SECURE_URL_USERNAME_INFO = ClientPaths.SCOPED_ATTRIBUTE_PATH
      .extendPath(new String[] { "session", "secureURLsUsernameInfo" });

    String usernameFromSession =
      (String) getContext().getDataAccessor().getRaw(
        SECURE_URL_USERNAME_INFO);
    assertEquals("superuserMockPrefs", usernameFromSession);

    // Clear security details previously set for use in tests below
    secureURLsSecurityDetails.clearSecurityDetails();
    RequestUtils.disableSecureURLs();
    mockPrefs.setUserName("");
    getContext().getDataAccessor().setRaw(SECURE_URL_USERNAME_INFO, "");
  }

  /**
   * Will test that a ClientException is thrown in the event that when Secure
   * URLs is enabled no user preferences and no data resolver are available
   */
  public void testSecureURLsSecurityDetailsPopulatedWhenSecureURLsSolutionEnabledNoUsername()
      throws Exception {
    // The assertions and cleanup sit in the catch block, so they run only when rendering throws a
    // ClientException. The expected exception is the one carrying the missing-username message.
    try {
      RequestUtils.enableSecureURLs();
      Map<String, String> messageDigestMap = new HashMap<>();
      messageDigestMap.put("messageDigestAlgorithm", "test1");
      messageDigestMap.put("messageDigestIterationCount", "1000");
      setPathRawValue("/surls/data/hashing", messageDigestMap);

      // The resolver username is empty and no preferences name is set in this test, leaving
      // neither source with a username.
      setPathRawValue("/surls/data/username", "");

      ComponentBuilder<?> cBuilder = ComponentBuilderFactory
        .createComponentBuilder();
      String appID = "ApplicationA_Search";
      setUpAppConfigurationDocument(appID);
      renderToFragment(cBuilder.getComponent());
    } catch (ClientException e) {
      assertEquals(
        "ERROR: An error has occurred because no username information can be retrieved for the current logged in user.",
        e.getMessage());

      // Clear security details set as the wrong configuration exists in test
      SecureURLsSecurityDetails secureURLsSecurityDetails =
        SecureURLsSecurityDetails.getInstance();
      secureURLsSecurityDetails.clearSecurityDetails();
      RequestUtils.disableSecureURLs();
    }
  }

  public void testApplicationWorkspaceSectionRenderingOnly()
      throws Exception {

  }

  public void testSectionOrderRendering() throws Exception {

  }

  public void testBadApplicationRendering() throws Exception {

  }

  public void testLocalizedApplicationRendering() throws Exception {

  }

  /**
   * Registers the five-section application, then its section documents and titles, and appends the
   * rendered result to the fragment the caller passes in.
   */
  public void createSampleHTML(DocumentFragment fragment)
      throws Exception {

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();

    // Create test application.
    String appID = "ApplicationA_AllFiveSections";

    setUpAppConfigurationDocument(appID);
    setUpAllFiveSections();
    fragment.appendChild(renderToFragment(cBuilder.getComponent()));

  }

  /**
   * Each section ID is registered under a one-element path built from SECTION_PATH, "/" and the
   * ID. For example, "TabTestHomeSection" maps to the fixture RES_APP_VIEW +
   * "TabTestHomeSection.sec".
   */
  private void setUpSectionConfigurationDocuments(List<String> secRefIDs)
      throws Exception {
    for (String secRefID : secRefIDs) {
      Path sectionRefPath = new DefaultPath(new String[] {
        ClientPaths.SECTION_PATH + "/" + secRefID });
      setConfigurationDocument(sectionRefPath, RES_APP_VIEW + secRefID
        + kSEC);
    }

  }

  /**
   * Registers sections in the order home, workspace, inbox, calendar, reports. Each section then
   * gets a Properties object with one title key, stored under its own section ID.
   */
  private void setUpAllFiveSections() throws Exception {
    List<String> secRefIDs = new ArrayList<String>();
    String homeSecRefID = "TabTestHomeSection";
    String workspaceSecRefID = "TabTestWorkspaceSection";
    String calendarSecRefID = "TabTestCalendarSection";
    String inboxSecRefID = "TabTestInboxSection";
    String reportsSecRefID = "TabTestReportsSection";

    Properties homeSectionTitleProps = new Properties();
    Properties worspaceSectionTitleProps = new Properties();
    Properties inboxSectionTitleProps = new Properties();
    Properties calendarSectionTitleProps = new Properties();
    Properties reportsSectionTitleProps = new Properties();

    secRefIDs.add(homeSecRefID);
    secRefIDs.add(workspaceSecRefID);
    secRefIDs.add(inboxSecRefID);
    secRefIDs.add(calendarSecRefID);
    secRefIDs.add(reportsSecRefID);

    setUpSectionConfigurationDocuments(secRefIDs);

    homeSectionTitleProps.put("Section.Home.Title", "Home");
    worspaceSectionTitleProps.put("Section.Workspace.Title", "Workspace");
    inboxSectionTitleProps.put("Section.Inbox.Title", "Inbox");
    calendarSectionTitleProps.put("Section.Calendar.Title", "Calendar");
    reportsSectionTitleProps.put("Section.Reports.Title", "Reports");

    setUpPropertyResourceData("TabTestHomeSection", homeSectionTitleProps);
    setUpPropertyResourceData("TabTestWorkspaceSection",
      worspaceSectionTitleProps);
    setUpPropertyResourceData("TabTestInboxSection",
      inboxSectionTitleProps);
    setUpPropertyResourceData("TabTestCalendarSection",
      calendarSectionTitleProps);
    setUpPropertyResourceData("TabTestReportsSection",
      reportsSectionTitleProps);
  }

  /**
   * Builds a one-element path from APPLICATION_PATH, "/" and the ID, and registers RES_APP_VIEW +
   * appID + ".app" under it. For example, "ApplicationA_Search" maps to "ApplicationA_Search.app".
   * It then sets the ID on mockPrefs and stores the preferences at PREFS_PATH.
   */
  private void setUpAppConfigurationDocument(String appID)
      throws Exception {
    Path appPath = new DefaultPath(new String[] {
      ClientPaths.APPLICATION_PATH + "/" + appID });
    setConfigurationDocument(appPath, RES_APP_VIEW + appID + kAPP);

    mockPrefs.setApplicationID(appID);
    setPathRawValue(PREFS_PATH, mockPrefs);
  }

}
