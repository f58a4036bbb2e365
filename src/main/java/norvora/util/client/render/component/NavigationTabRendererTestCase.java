/*
 * Tests NavigationTabRenderer by seeding client path data from a navigation config file, rendering
 * a component into a DOM fragment and checking the result with XPath assertions. setData loads and
 * validates the config, stores it under the tab config path and fills in the request parameters,
 * tab layout and property labels that the renderer reads. createAndTestGeneratedStructure renders
 * and then runs the structural checks in a fixed order, ending with the generated scripts of the
 * same page. The two test methods differ only in whether the secure URLs solution is switched on,
 * which changes the page-ref attributes checked by checkPageRefAttribute. createSampleHTML builds
 * a sample page from the same data and adds stylesheet imports to its head.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.render.RendererTestUtils;
import norvora.util.client.tab.Handler;
import norvora.util.client.util.FileUtils;
import norvora.util.common.tab.ConfigType;
import norvora.util.common.tab.NavigatorConfigValidator;
import norvora.util.common.tab.XmlHelper;
import norvora.util.dom.html2.HTMLUtils;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NavigationTabRendererTestCase extends
  AbstractComponentRendererTestCase {

  /**
   * Calls setUp explicitly before setData, so the base state and session username exist before the
   * paths are seeded and the component is rendered into the caller's fragment.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception{
    final ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
      .createComponentBuilder();
    setUp();
    setData("NavigationNav.nav", "Navigation.tab");
    final DocumentFragment contents = renderToFragment(cBuilder.getComponent());
    fragment.appendChild(contents);

    // The first child of the owner document is taken as the html element; each of its children
    // named head gets a style element with two @import rules for the theme and base stylesheets.
    Node htmlNode = fragment.getOwnerDocument().getChildNodes().item(0);
    NodeList children = htmlNode.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      if (node.getNodeName().equals("head")){
        Element headElement = (Element)node;
        Element script = fragment.getOwnerDocument().createElement("style");
        script.setAttribute("type", "text/css");
        HTMLUtils.appendText(script,
          "@import \"../CDEJ/jscript/dojotk/dijit/themes/soria/soria.css\"; @import \"../CDEJ/jscript/dojotk/dojo/resources/dojo.css\";"
        );
        headElement.appendChild(script);
      }
    }
  }

  /**
   * Tests the generated HTML structure.
   * 
   * @throws Exception
   */
  public void testGeneratedStructure() throws Exception {
    // Renders with the secure URLs solution off, so page-ref values are plain query strings.
    final DocumentFragment fragment = createAndTestGeneratedStructure();
    checkPageRefAttribute(fragment, false);
  }

  /**
   * Tests the generated HTML structure for secure URLs.
   * 
   * @throws Exception
   */
  public void testGeneratedStructureWithSecureURLsSolutionEnabled()
    throws Exception {

    // The solution is enabled before rendering so the page-ref values carry the extra suhtp
    // parameter, and disabled again once the checks have passed.
    RendererTestUtils.enableSecureURLsSolution();
    final DocumentFragment fragment = createAndTestGeneratedStructure();
    checkPageRefAttribute(fragment, true);
    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * The check order follows the fragment from the outer div inwards; checkScript comes last
   * because it asks the page for the scripts produced by the render done here.
   */
  private DocumentFragment createAndTestGeneratedStructure() throws Exception {
    setData("NavigationNav.nav", "Navigation.tab");

    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    checkOuterDiv(fragment);
    checkBorderContainer(fragment);
    checkTopRegion(fragment);
    checkLeadingRegion(fragment);
    checkCenterRegion(fragment);
    testAriaLabel(fragment);
    checkScript();

    return fragment;
  }

  /**
   * checkOuterDiv allows the outer div only its class attribute, so this expects the aria-label
   * path to give an empty value.
   */
  public void testAriaLabel(DocumentFragment fragment) throws Exception{
    assertXPathEquals("check for aria label ", fragment,
        "div/@aria-label", "");
  }

  /**
   * Scripts are generated into a fresh fragment; there must be exactly four, and the fourth has
   * only a type attribute. Its text sets pageParameters for widget dummyWidgetId1 to "id%3Dempty",
   * the URL-encoded form of "id=empty" built from the parameter name "id" and value "empty" seeded
   * in setData.
   */
  private void checkScript() throws Exception{
    final DocumentFragment scripts = createFragment();
    getPage().generateScripts(scripts);

    assertElementCount("Wrong number of scripts.", scripts, "script", 4);

    final Node script = XPathTestUtils.selectSingle("script[4]", scripts);

    assertElementCount("Wrong number of attributes.", script, "@*", 1);
    assertXPathEquals("Type attribute is wrong.", script, "@type",
        "text/javascript");

    assertXPathContains("The JavaScript content is wrong", script, "text()",
      "norvora.util.TabNavigation.dynamicNavigationData['dummyWidgetId1'].pageParameters=\"id%3Dempty\";"
      );
  }

  /**
   * Exactly one outer div, whose only attribute is class.
   */
  private void checkOuterDiv(DocumentFragment fragment){
    assertElementCount("Incorrect number of outer elements", fragment, "div", 1);
    assertElementCount("Incorrect number of attributes", fragment, "div/@*", 1);
    assertXPathEquals("Incorrect class attribute", fragment, "div/@class",
      "navigation-tab-outer"
    );
  }

  /**
   * The inner container has three attributes, of which class and id are checked, and holds three
   * region divs checked in order by the next three methods.
   */
  private void checkBorderContainer(DocumentFragment fragment){
    assertElementCount("Incorrect number of outer elements", fragment, "div/div", 1);
    assertElementCount("Incorrect number of attributes", fragment, "div/div/@*", 3);
    assertXPathEquals("Incorrect class attribute", fragment, "div/div/@class",
      "navigation-tab"
    );
    assertXPathContains("Incorrect id attribute value, should start with 'navigation-tab'",
        fragment, "div/div/@id", "navigation-tab");
    assertElementCount("Incorrect number of regions",
      fragment, "div/div/div", 3);
  }

  /**
   * First region: a tab container whose id contains the tab id NavigationNav and the suffix
   * "-parent-nav", holding four content panes.
   */
  private void checkTopRegion(DocumentFragment fragment){
    assertXPathEquals("Incorrect region",
        fragment, "div/div/div[1]/@region", "top");
    assertXPathEquals("Incorrect data-dojo-type attribute",
      fragment, "div/div/div[1]/@data-dojo-type", "norvora/layout/NorvoraTabContainer");
    assertXPathContains("Incorrect id attribute",
      fragment, "div/div/div[1]/@id", "NavigationNav-");
    assertXPathContains("Incorrect id attribute",
        fragment, "div/div/div[1]/@id", "-parent-nav");
    assertElementCount("Incorrect number of span elements",
        fragment, "div/div/div[1]/div", 4);
    assertXPathEquals("Incorrect data-dojo-type attribute",
      fragment, "div/div/div[1]/div/@data-dojo-type", "dijit/layout/ContentPane");
  }

  /**
   * Second region: a stack container with the fixed class list, no script children and four parent
   * items; its second and fourth items are checked in detail below.
   */
  private void checkLeadingRegion(DocumentFragment fragment){
    assertXPathEquals("Incorrect region",
        fragment, "div/div/div[2]/@region", "leading");
    assertXPathEquals("Incorrect class attribute", fragment,
      "div/div/div[2]/@class", "child-nav dijitContainer dijitStackContainer dijitLayoutContainer" +
        " dijitBorderContainerNoGutter-child dijitBorderContainerNoGutter-dijitStackContainer" +
        " dijitBorderContainerNoGutterPane"
    );
    assertXPathEquals("Incorrect dojo type attribute",
        fragment, "div/div/div[2]/@data-dojo-type", "dijit/layout/StackContainer");
    assertXPathContains("Incorrect id attribute",
        fragment, "div/div/div[2]/@id", "NavigationNav-");
    assertXPathContains("Incorrect id attribute",
        fragment, "div/div/div[2]/@id", "-child-nav");
    assertElementCount("Expected script element not found.",
        fragment, "div/div/div[2]/script", 0);
    assertElementCount("Incorrect number of parent navigation items",
        fragment, "div/div/div[2]/div", 4);

    checkParentAsFolder(fragment);
    checkParentAsLeaf(fragment);
  }

  /**
   * The text comes from the nested renderer call that fills the center region.
   */
  private void checkCenterRegion(DocumentFragment fragment){
    assertXPathEquals("Call to sub-renderer failed.",
        fragment, "div/div/div[3]/text()", "Hello from component renderer 2.");
    assertXPathEquals("Incorrect regions", fragment,
        "div/div/div[3]/@region", "center");
  }

  /**
   * Second parent item is the folder Folder2, rendered as a content pane whose id contains
   * "-Folder2-Stack"; the count checks expect no ul or li at the nested paths given.
   */
  private void checkParentAsFolder(DocumentFragment fragment){
    assertXPathContains("Incorrect id attribute", fragment, "div/div/div[2]/div[2]/@id",
        "NavigationNav-");
    assertXPathContains("Incorrect id attribute", fragment, "div/div/div[2]/div[2]/@id",
        "-Folder2-Stack");
    assertXPathEquals("Incorrect dojo type attribute", fragment,
        "div/div/div[2]/div[2]/@data-dojo-type", "dijit/layout/ContentPane");
    assertXPathEquals("Incorrect title attribute", fragment,
        "div/div/div[2]/div[2]/@title", "Folder2");
    assertElementCount("Incorrect number of child menus",
        fragment, "div/div/div[2]/div[2]/div[2]/ul", 0);
    assertElementCount("Incorrect number of child menu items", fragment,
        "div/div/div[2]/div[2]/div[2]/ul/li", 0);
    assertElementCount("Incorrect number of div items in child menu item", fragment,
        "div/div/div[2]/div[1]/div[2]/ul/li[1]/div", 0);
    assertElementCount("Expected attribute 'page-ref' not found.",
        fragment, "div/div/div[2]/div[2]/div[2]/ul/li[2]/div/@page-ref", 0);
  }

  /**
   * Fourth parent item is the leaf Leaf1 and must carry a title attribute with that value.
   */
  private void checkParentAsLeaf(DocumentFragment fragment){
    assertElementCount("Expected attribute 'title' not found.", fragment,
        "div/div/div[2]/div[4]/@title", 1);
    assertXPathEquals("Incorrect title attribute value", fragment,
        "div/div/div[2]/div[4]/@title", "Leaf1");
    assertXPathEquals("Incorrect div content for parent menu item with no children",
        fragment, "div/div/div[2]/div[2]/div/text()", "");
  }

  /**
   * Seeds all data the renderer reads; systemFilename selects a config file in the test resources,
   * and null stores a null config instead.
   */
  private void setData(String systemFilename, String tabFilename) throws Exception{
    // These properties name the request parameters (o3tabid, o3tabWidgetId) whose values are set
    // further down to NavigationNav and dummyWidgetId1.
    setConfigProperty("tab-id", "o3tabid");
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    if (systemFilename != null) {
      String systemXml = FileUtils.getFileContents(
        "src/test/resources/norvora/util/client/render/component/" + systemFilename
      );
      Document doc = null;
      Handler test = null;
      try {
        // The file is parsed against the NAV schema; any parse or validation failure is rethrown
        // as a ClientException carrying this class's name.
        DocumentBuilder builder = XmlHelper.createParser(ConfigType.NAV,
          new NavigatorConfigValidator().getSchema());

        final InputSource source = new InputSource(new StringReader(systemXml));

        doc = builder.parse(source);
      }
      catch (Exception e) {
        throw new ClientException(-132000, this
          .getClass().getName(), e);
      }
      // Errors from Handler.getInstance are swallowed; with no handler the raw Document is stored,
      // otherwise the Document is serialized, reparsed by the handler and its POJO stored under
      // the same path.
      try{
        test = Handler.getInstance(doc);
      } catch (Throwable e){}
      if (test!= null) {
        test.parse(new ByteArrayInputStream(XmlHelper.serialize(doc)));
        setPathRawValue(ClientPaths.TAB_CONFIG_PATH.extendPath("nav/NavigationNav"),
          test.getPOJOObject());
      } else {
        setPathRawValue(ClientPaths.TAB_CONFIG_PATH.extendPath("nav/NavigationNav"), doc);
      }
    } else {
      setPathRawValue(ClientPaths.TAB_CONFIG_PATH.extendPath("nav/NavigationNav"), null);
    }
    // The tab id NavigationNav and widget id dummyWidgetId1 set here reappear in the region ids
    // and in the script checked by checkScript.
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "NavigationNav");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabWidgetId", "dummyWidgetId1");
    setPathValue(ClientPaths.TAB_LAYOUT_PATH + "/navigation[NavigationNav]",
      "NavigationNav");
    // The layout lists "id" as the parameter passed to NavigationNav, and the next line gives it
    // the value "empty"; with o3ctx=ctx this yields the query "o3ctx=ctx&id=empty" seen in every
    // page-ref.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH +
      "/parameters[NavigationNav][]", "id");
    setPathValues(ClientPaths.PARAM_PATH + "/id", "empty");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("o3ctx"), "ctx");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("o3tabid"), "NavigationNav");
    setPathValue(ClientPaths.PARAM_PATH.extendPath("o3pid"), "page-id");
    // Property values give the renderer resolved labels for these keys from the SYSTEM and MENU
    // resource files.
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/SYSTEM.properties[Email.Address]",
      "Email Address");
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/SYSTEM.properties[My.Inbox]",
      "My Inbox");
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/SYSTEM.properties[Phone.Number]",
      "Phone Number");
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH + "/MENU.properties[My.Workspace]",
      "My Workspace");
  }

  /**
   * A path step without an index matches the first element, so the first three assertions cover
   * the three leaves of the first folder, then two of the second folder and two of the third.
   */
  private void checkPageRefAttribute(DocumentFragment fragment,
    boolean secureURLSolutionEnabled) {

    // With the solution on, each URL keeps the plain query and gains a suhtp parameter;
    // Folder2Leaf2Page appears twice and is expected with the same suhtp value both times.
    if (secureURLSolutionEnabled) {
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div/div/ul/li/div/@page-ref",
        "en_US/Folder1Leaf1Page.do?o3ctx=ctx&id=empty&suhtp=at%2FcxEV1qjOTZl1NUE7gbT%2FyJfwbfTy0MmuRi0Ozs7A%3D");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div/div/ul/li[2]/div/@page-ref",
        "en_US/Folder2Leaf2Page.do?o3ctx=ctx&id=empty&suhtp=j4Kb8OCzOedqctNIeWJkAwi1PN77%2BbEXIGy%2FRwESy7E%3D");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div/div/ul/li[3]/div/@page-ref",
        "en_US/Folder3Leaf3Page.do?o3ctx=ctx&id=empty&suhtp=hify0EHcrtiU1cm5K%2F3BJNbUHpGGNpF%2FcC122ydBHDE%3D");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[2]/div/ul/li/div/@page-ref",
        "en_US/Folder2Leaf1Page.do?o3ctx=ctx&id=empty&suhtp=NgETCMTUaRfTrdAZIF4Yp4qLC3tjUHKoZiXC7TMG5LU%3D");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[2]/div/ul/li[2]/div/@page-ref",
        "en_US/Folder2Leaf2Page.do?o3ctx=ctx&id=empty&suhtp=j4Kb8OCzOedqctNIeWJkAwi1PN77%2BbEXIGy%2FRwESy7E%3D");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[3]/div/ul/li/div/@page-ref",
        "en_US/Folder3Leaf1Page.do?o3ctx=ctx&id=empty&suhtp=nEysoyjXs%2BKGXYf5IJsQh%2FRv64Uvs7Of4K2CQY5tcyU%3D");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[3]/div/ul/li[2]/div/@page-ref",
        "en_US/Folder3Leaf2Page.do?o3ctx=ctx&id=empty&suhtp=f6qRxsmaCeywx1wq%2FhOEFq2kygfwuLgUvTbiRmckgko%3D");
    } else {
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div/div/ul/li/div/@page-ref",
        "en_US/Folder1Leaf1Page.do?o3ctx=ctx&id=empty");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div/div/ul/li[2]/div/@page-ref",
        "en_US/Folder2Leaf2Page.do?o3ctx=ctx&id=empty");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div/div/ul/li[3]/div/@page-ref",
        "en_US/Folder3Leaf3Page.do?o3ctx=ctx&id=empty");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[2]/div/ul/li/div/@page-ref",
        "en_US/Folder2Leaf1Page.do?o3ctx=ctx&id=empty");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[2]/div/ul/li[2]/div/@page-ref",
        "en_US/Folder2Leaf2Page.do?o3ctx=ctx&id=empty");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[3]/div/ul/li/div/@page-ref",
        "en_US/Folder3Leaf1Page.do?o3ctx=ctx&id=empty");
      assertXPathEquals("Expected attribute 'page-ref' not found.", fragment,
        "div/div/div[2]/div[3]/div/ul/li[2]/div/@page-ref",
        "en_US/Folder3Leaf2Page.do?o3ctx=ctx&id=empty");
    }
  }

  /**
   * Tells the base test case which renderer class to exercise.
   */
  @Override
  protected Class<?> getRendererClass() {
    return NavigationTabRenderer.class;
  }

  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // Stores the session username under secureURLsUsernameInfo before each test.
    setPathRawValue("/data/scope/session/secureURLsUsernameInfo",
      "superuser");
  }
}
