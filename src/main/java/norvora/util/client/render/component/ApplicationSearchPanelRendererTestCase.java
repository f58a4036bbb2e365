/*
 * Checks that the application search panel renderer builds the expected HTML for three search
 * configurations read from resource files. setUp fills the shared search text properties, puts a
 * desktop user agent into session scope and sets the resource labels. Each test then runs the same
 * steps: setUpConfigData loads the configuration, setUpPropertyResourceData registers the
 * properties under the same application ID, the component is rendered to a fragment, and XPath
 * assertions check element and attribute counts. The config must be attached before rendering, and
 * bidi mode changes some of the expected attribute counts.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractApplicationComponentRendererTestCase;
import norvora.util.common.useragent.UserAgent;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ApplicationSearchPanelRendererTestCase extends
  AbstractApplicationComponentRendererTestCase {

  /**
   * Resource directory where we store the application views
   */
  private static final String RES_APP_VIEW =
    "norvora/util/client/render/component/application_view/";

  private static final String SAMPLE_MOBILE_UA_STRING =
    "Mozilla/5.0 (iPad; U; CPU OS 4_3_5 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8L1 Safari/6533.18.5";

  private static final String SAMPLE_DESKTOP_UA_STRING =
    "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

  /** Search property resources used by the application search config */
  private Properties searchProps;

  /**
   * Read once per test from the base class; in bidi mode the label and the search text box each
   * carry one more attribute, so several expected counts switch on this flag.
   */
  private boolean bidi;

  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // Read after super.setUp() so that the base class has finished its own setup before the flag
    // is taken.
    bidi = super.isBidi();

    //default properties
    searchProps = new Properties();
    // The top-level initial text; the placeholder assertions on the search text box expect this
    // exact value, "Search".
    searchProps.put("Application.Search.InitialText", "Search");

    // Description and initial-text pairs for the All, Person and Employer categories.
    searchProps.put("Application.Search.All.Description", "All");
    searchProps.put("Application.Search.All.InitialText",
      "Enter Search Text");

    searchProps.put("Application.Search.Person.Description", "Person");
    searchProps.put("Application.Search.Person.InitialText",
      "Enter Person Name");

    searchProps.put("Application.Search.Employer.Description", "Employer");
    searchProps.put("Application.Search.Employer.InitialText",
      "Enter Employer Name");

    // Text for the further-options link that appears in the more-options configuration.
    searchProps.put("Application.Search.Further.Options.Link.Description",
      "More Search Options");

    // Stores a desktop user agent under the session-scoped "ua-session-key" path, so the renderer
    // sees a desktop browser in every test.
    setPathRawValue(
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("session",
        "ua-session-key"), new UserAgent(
        SAMPLE_DESKTOP_UA_STRING));
    // Runs last in setUp so that the shared labels are in place before any test renders.
    setDefaultCDEJResourcesProperties();
  }

  @Override
  protected Class<?> getRendererClass() {

    return ApplicationSearchPanelRenderer.class;
  }

  /**
   * set default resources properties, using default english text for all
   * resources properties
   *
   */
  private void setDefaultCDEJResourcesProperties() throws Exception {

    // Each entry goes under the CDEJ resources path; the renderer's button, label and landmark
    // texts resolve against these keys.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("global.search.button"),
      "Search");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("application.search.text.label"),
      "Global search");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath("application.search.type.label"),
      "Refine search by category");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("landmark.search"),
      "Application Search");

  }

  @Override
  public void createSampleHTML(DocumentFragment fragment)
  throws Exception {

    // Renders the configuration with every component enabled, using the same config and property
    // steps as the tests, and appends the result to the given fragment.
    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    setUpConfigData(cBuilder, "AppSearch_AllComponents");
    setUpPropertyResourceData("AppSearch_AllComponents", searchProps);

    fragment.appendChild(renderToFragment(cBuilder.getComponent()));
  }

  /**
   * Test application search with input control only
   */
  public void testApplicationSearchInputControlOnly() throws Exception {

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    setUpConfigData(cBuilder, "AppSearch_InputControlOnly");
    setUpPropertyResourceData("AppSearch_InputControlOnly", searchProps);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertNotNull("Should not be null", fragment);

    // The root div has exactly one child here; the more-options configuration adds a second child
    // div for the link.
    assertElementCount("Wrong div count for application search div",
      fragment, "div/*", 1);

    assertElementCount("Wrong number of attributes on div", fragment,
      "div/@*", 3);

    // The comparison is exact, so the expected value keeps its trailing space.
    assertXPathEquals("Incorrect class for application search div",
      fragment, "div/@class", "application-search ");

    assertElementCount(
      "Wrong div count for application search second level div", fragment,
      "div/div", 1);

    assertElementCount("Wrong number of attributes on second level div",
      fragment, "div/div/@*", 1);

    // Three children: the label, the lowercase div holding the text box, and the uppercase DIV
    // holding the anchor.
    assertElementCount(
      "Wrong elements count for application search second level div",
      fragment, "div/div/*", 3);

    // The hidden label has 2 attributes, or 3 in bidi mode.
    assertElementCount(
      "Wrong number of attributes on label of second level div",
      fragment, "div/div/label/@*", bidi ? 3 : 2);

    assertXPathEquals("Incorrect class for application search div",
      fragment, "div/div/label/@class", "hidden");

    // bidi mode adds one extra attribute to the search text box
    assertElementCount(
      "Wrong number of attributes on div[1] of second level div", fragment,
      "div/div/div[1]/@*", bidi ? 10 : 9);

    assertXPathEquals(
      "Incorrect data-dojo-type for div[1] of second level div", fragment,
      "div/div/div[1]/@data-dojo-type", "norvora/widget/SearchTextBox");

    assertXPathEquals(
      "Incorrect placeholder for div[1] of second level div", fragment,
      "div/div/div[1]/@placeHolder", "Search");

    // XPath names are case-sensitive, so DIV[1] matches only the uppercase anchor container and
    // not its lowercase div sibling.
    assertElementCount(
      "Wrong number of attributes on div[2] of second level div", fragment,
      "div/div/DIV[1]/@*", 1);

    assertXPathEquals("Incorrect class for application search div",
      fragment, "div/div/DIV[1]/@class", "application-search-anchor-div");

    assertElementCount(
      "Wrong elements count for DIV on second level div", fragment,
      "div/div/DIV[1]/*", 1);

    // The anchor inside the container has four attributes and wraps a single span.
    assertElementCount(
      "Wrong number of attributes on anchor from div[2] of second level div",
      fragment, "div/div/DIV[1]/a/@*", 4);

    assertElementCount(
      "Wrong elements count for anchor from DIV on second level div",
      fragment, "div/div/DIV[1]/a/span", 1);

  }

  /**
   * Test application search with input control and further options link
   */
  public void testApplicationSearchInputControlAndMoreOptionsLink()
  throws Exception {

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    setUpConfigData(cBuilder, "AppSearch_InputControlMoreOptionsLink");
    setUpPropertyResourceData("AppSearch_InputControlMoreOptionsLink",
      searchProps);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertNotNull("Should not be null", fragment);

    // Two children: div[1] is the search row checked below, and div[2] holds the further-options
    // link.
    assertElementCount("Wrong div count for application search div",
      fragment, "div/*", 2);

    assertElementCount("Wrong number of attributes on div", fragment,
      "div/@*", 3);

    assertXPathEquals("Incorrect class for application search div",
      fragment, "div/@class", "application-search ");

    assertElementCount(
      "Wrong div count for application search second level div", fragment,
      "div/div", 2);

    // With two child divs, the [1] index is needed to target the search row alone.
    assertElementCount("Wrong number of attributes on second level div",
      fragment, "div/div[1]/@*", 1);

    assertElementCount(
      "Wrong elements count for application search second level div",
      fragment, "div/div[1]/*", 3);

    assertElementCount(
      "Wrong number of attributes on label of second level div",
      fragment, "div/div[1]/label/@*", bidi ? 3 : 2);

    assertXPathEquals("Incorrect class for application search div",
      fragment, "div/div[1]/label/@class", "hidden");

    // bidi mode adds one extra attribute to the search text box
    assertElementCount(
      "Wrong number of attributes on div[1] of second level div", fragment,
      "div/div[1]/div[1]/@*", bidi ? 10 : 9);

    assertXPathEquals(
      "Incorrect data-dojo-type for div[1] of second level div", fragment,
      "div/div[1]/div[1]/@data-dojo-type", "norvora/widget/SearchTextBox");

    assertXPathEquals(
      "Incorrect placeholder for div[1] of second level div", fragment,
      "div/div[1]/div[1]/@placeHolder", "Search");

    assertElementCount(
      "Wrong number of attributes on div[2] of second level div", fragment,
      "div/div[1]/DIV[1]/@*", 1);

    assertXPathEquals("Incorrect class for application search div",
      fragment, "div/div[1]/DIV[1]/@class",
      "application-search-anchor-div");

    assertElementCount(
      "Wrong elements count for DIV on second level div", fragment,
      "div/div[1]/DIV[1]/*", 1);

    assertElementCount(
      "Wrong number of attributes on anchor from div[2] of second level div",
      fragment, "div/div[1]/DIV[1]/a/@*", 4);

    assertElementCount(
      "Wrong elements count for anchor from DIV on second level div",
      fragment, "div/div[1]/DIV[1]/a/span", 1);

    // div[2] holds exactly one child element, and the next assertion confirms it is an anchor.
    assertElementCount(
      "Wrong number of attributes on div[2] of first level div", fragment,
      "div/div[2]/*", 1);

    assertElementCount(
      "Wrong elements count for div[2] on first level div", fragment,
      "div/div[2]/a", 1);

  }

  /**
   * Test application search with only smart navigator
   */
  public void testApplicationSearchSmartNavigator() throws Exception {

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory.createComponentBuilder();

    setUpConfigData(cBuilder, "AppSearch_SmartNavigator");
    setUpPropertyResourceData("AppSearch_SmartNavigator", searchProps);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertNotNull("Should not be null", fragment);

    // Like the input-only case, the root div has one child div, but that div holds five elements
    // instead of three.
    assertElementCount("Wrong div count for application search div",
      fragment, "div/*", 1);

    assertElementCount("Wrong number of attributes on div", fragment,
      "div/@*", 3);

    assertXPathEquals("Incorrect class for application search div",
      fragment, "div/@class", "application-search ");

    assertElementCount(
      "Wrong div count for application search second level div", fragment,
      "div/div", 1);

    assertElementCount("Wrong number of attributes on second level div",
      fragment, "div/div[1]/@*", 1);

    // Only the element count and the first div's widget type are checked for this configuration.
    assertElementCount(
      "Wrong elements count for application search second level div",
      fragment, "div/div[1]/*", 5);

    // div[1] is the first div child of the second level div
    assertXPathEquals(
      "Incorrect data-dojo-type for div[1] of second level div", fragment,
      "div/div[1]/div[1]/@data-dojo-type",
      "norvora/widget/SearchMultipleTextBox");

  }

  /**
   * Set up the config data
   */
  private void setUpConfigData(final ComponentBuilder<?> cBuilder,
    final String applicationID) throws Exception {

    ApplicationConfig appConfig = new ApplicationConfig();
    appConfig.setApplicationID(applicationID);

    // For example, "AppSearch_SmartNavigator" becomes "AppSearch_SmartNavigator.app", loaded from
    // RES_APP_VIEW.
    String configFileName = applicationID + ".app";

    Document applicationConfigDoc = XPathTestUtils.getResourceAsDocument(RES_APP_VIEW
      + configFileName);

    // Finds the application-search elements by namespace and local name, so an element with the
    // same name in another namespace is not matched.
    NodeList applicationSearchList = applicationConfigDoc.getElementsByTagNameNS(
      "http://www.curamsoftware.com/norvora/util/client/application-config",
      "application-search");

    // Only the first match is used; under the DOM API, item(0) returns null if the file has no
    // such element.
    Element configurationObject = (Element) applicationSearchList.item(0);

    appConfig.setApplicationSearchNode(configurationObject);
    appConfig.setApplicationID(applicationID);

    // setup config data in component builder
    cBuilder.setUserObject(appConfig);

  }
}
