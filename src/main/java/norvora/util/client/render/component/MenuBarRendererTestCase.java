/*
 * Tests the menu bar renderer by loading menu XML files into mock data paths, rendering a
 * component to a DOM fragment, and asserting on the span and div structure, the attributes and the
 * generated script text. setData is the shared setup. It parses the system and tab menu files
 * against the menu schema and stores either a handler-built object or the raw Document under
 * SYSTEM_PATH and TAB_PATH. It also fills in the tab id, widget id, page parameter and resource
 * strings that the expected output uses. setUp wires ClientDataAccessor to the mock factory and
 * sets session flags (inline display off, two inline items) that single tests may override. The
 * private check helpers bundle XPath assertions for dijit menu markup.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.render.RendererTestUtils;
import norvora.util.client.tab.Handler;
import norvora.util.client.util.FileUtils;
import norvora.util.common.path.MockDataAccessorFactory;
import norvora.util.common.path.Path;
import norvora.util.common.tab.ConfigType;
import norvora.util.common.tab.MenuBarValidator;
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

/**
 * Unit tests for the menu bar renderer.
 */
public class MenuBarRendererTestCase extends AbstractComponentRendererTestCase {

  /** Path for system menu bar xml */
  private static final Path SYSTEM_PATH =
    ClientPaths.TAB_MENU_PATH
      .extendPath("SYSTEM");

  /** Path for tab menu bar xml */
  private static final Path TAB_PATH = ClientPaths.TAB_MENU_PATH
    .extendPath("MENU");

  private static final String kHandleOnClickModalNotGeneratedCorrectly =
    "handleOnClickModal not generated properly";

  private static final String kHandleOnClickNotGeneratedCorrectly =
    "handleOnClickModal not generated properly";

  /**
   * Expected prefix of a generated non-modal onClick call. The &quot; shows that the script text
   * holds the URL argument entity-escaped, so each test appends the page URL and a closing &quot;
   * to it.
   */
  private static final String kHandleOnClickFunction =
    "onClick=__03qu_norvora.util.TabActionsMenu.handleOnClick(&quot;";

  /**
   * Modal counterpart of the prefix above. Modal URLs are expected to also carry o3frame=modal and
   * o3ctx=256 after the page parameters.
   */
  private static final String kHandleOnClickModalFunction =
    "onClick=__03qu_norvora.util.TabActionsMenu.handleOnClickModal(&quot;";

  /**
   * Mock data store for the whole test. setUp hands an accessor from it to ClientDataAccessor, so
   * values set on it later, such as the inline-display flag in testInlineTabActionMenus, are the
   * ones the renderer can read.
   */
  private final MockDataAccessorFactory factory =
    new MockDataAccessorFactory();

  /**
   * Builds the sample page for the base harness: it renders the Contribution menu data into the
   * fragment, then adds a style element with theme CSS imports to the document head.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    ComponentBuilder cBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    /* Load the data */
    setData("Contribution_System.xml", "Contribution_Tab.xml");

    /* Create the HTML from the data */
    DocumentFragment contents = renderToFragment(cBuilder.getComponent());

    /* Append the page contents to the fragment */
    fragment.appendChild(contents);

    // Takes the owner document's first child as the html element and scans its direct children for
    // the head.
    Node htmlNode = fragment.getOwnerDocument().getChildNodes().item(0);
    NodeList children = htmlNode.getChildNodes();

    for (int i = 0; i < children.getLength(); i++) {

      Node node = children.item(i);

      // Matching is by exact node name. If no child is called "head", no style element is added at
      // all.
      if (node.getNodeName().equals("head")) {

        /* We have to add the style node _inside_ the head node */
        Element headElement = (Element) node;

        // Despite the variable name this is a style element; its two @import rules pull in the
        // soria theme and the dojo base CSS by paths relative to the page.
        Element script =
          fragment.getOwnerDocument().createElement("style");
        script.setAttribute("type", "text/css");
        HTMLUtils.appendText(script,
          "@import \"../CDEJ/jscript/dojotk/dijit/themes/soria/soria.css\";"
            + " @import \"../CDEJ/jscript/dojotk/dojo/resources/dojo.css\";");

        headElement.appendChild(script);
      }
    }
  }

  /**
   * Tests that if the menu id is empty the renderer outputs only the wrapper
   * span
   */
  public void testNoMenuID() throws Exception {
    // The config properties name the parameters o3tabid and o3tabWidgetId, and the next lines give
    // them the values TAB and MockWidgetId1. The widget id is what later appears as the suffix of
    // the wrapper span's id.
    setConfigProperty("tab-id", "o3tabid");
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "TAB");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabWidgetId", "MockWidgetId1");

    // The TAB menu id is empty, SYSTEM is null and both menu data paths are cleared, so there is
    // no menu to draw. Only the wrapper span is expected.
    setPathValue(ClientPaths.TAB_LAYOUT_PATH + "/menu[TAB]", "");
    setPathValue(ClientPaths.TAB_LAYOUT_PATH + "/menu[SYSTEM]", null);
    // The tab TAB lists one page parameter, id, whose value is "empty". The same pair shows up as
    // id=empty in the URLs checked by the script tests.
    setPathValues(ClientPaths.TAB_LAYOUT_PATH + "/parameters[TAB][]", "id");
    setPathValues(ClientPaths.PARAM_PATH + "/id", "empty");
    setPathRawValue(SYSTEM_PATH, null);
    setPathRawValue(TAB_PATH, null);

    // Render the page to a fragment
    ComponentBuilder cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // The wrapper must carry exactly one attribute, its id, formed as "tab-actions-menu-wrapper_"
    // plus the widget id.
    Element wrapperDiv = (Element) XPathTestUtils.selectSingle("span[1]"
      , fragment);
    // Check attributes
    assertElementCount("Incorrect number of attributes on root div"
      , wrapperDiv, "@*", 1);
    assertXPathEquals("Incorrect number of attributes on root div"
      , wrapperDiv, "@id", "tab-actions-menu-wrapper_MockWidgetId1");
  }

  /**
   * Tests that if the menuBar element is missing the content renderer will
   * render nothing in container
   */
  public void testNoMenuBarElement() throws Exception {
    // Load the data
    setData("NoMenuBar_System.xml", null);
    // Render the page to a fragment
    ComponentBuilder cBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    // Only the system file is loaded and the tab path is set to null. The output must still be a
    // single top node: the wrapper span, with exactly one child node.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    assertElementCount("Incorrect number of nodes on fragment", fragment,
      "node()", 1);

    Element wrapperDiv = (Element) XPathTestUtils.selectSingle("span[1]"
      , fragment);
    // Check attributes
    assertElementCount("Incorrect number of attributes on root div"
      , wrapperDiv, "@*", 1);
    assertXPathEquals("Incorrect number of attributes on root div"
      , wrapperDiv, "@id", "tab-actions-menu-wrapper_dummyWidgetId1");

    // Check fragment
    assertElementCount("Incorrect number of nodes on wrapperDiv div"
      , wrapperDiv, "node()", 1);
  }

  /**
   * Tests the structure of the actions button including tooltip and div
   */
  public void testActionsButton() throws Exception {
    // Load the data
    setData("SYSTEM_Simple.xml", "TAB_Simple.xml");

    // Render the page to a fragment
    ComponentBuilder cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    // Both Simple files are loaded, so the wrapper is expected to hold two nodes, the first of
    // which is the actions button div.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Check fragment
    assertElementCount("Incorrect number of nodes on fragment", fragment,
      "node()", 1);

    // Check wrapper span
    Element wrapper =
      (Element) XPathTestUtils.selectSingle("span[1]", fragment);

    // Check attributes
    assertElementCount("Incorrect number of attributes on root span",
      wrapper, "@*", 1);
    assertXPathEquals("Incorrect number of attributes on root span",
      wrapper, "@id", "tab-actions-menu-wrapper_dummyWidgetId1");

    // Check wrapper
    assertElementCount("Incorrect number of nodes on wrapper", wrapper,
      "node()", 2);

    // Check actions button container
    Element actionsButtonsDiv =
      (Element) XPathTestUtils.selectSingle("div[1]", wrapper);
    // The actions button div must have exactly two child nodes. The first element child, of any
    // tag, must have no element children.
    assertElementCount("Incorrect number of elements on actions button div",
      actionsButtonsDiv, "node()", 2);

    // *[1] picks the first element child whatever its tag name.
    Element span = (Element) XPathTestUtils
      .selectSingle("*[1]", actionsButtonsDiv);

    // There should be no children
    assertXPathFalse("No children expected on span element", span, "*");

  }

  /**
   * Tests configuration of the tooltipDlg title and actionsButton tooltip
   */
  public void testActionButtonTitleAndTooltipConfigured() throws Exception {
    // Same empty-menu setup as testNoMenuID, plus the two button resource strings. With no menu to
    // draw, the wrapper is still expected to hold a single node.
    setConfigProperty("tab-id", "o3tabid");
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "TAB");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabWidgetId", "MockWidgetId1");

    setPathValue(ClientPaths.TAB_LAYOUT_PATH + "/menu[TAB]", "");
    setPathValue(ClientPaths.TAB_LAYOUT_PATH + "/menu[SYSTEM]", null);
    setPathValues(ClientPaths.TAB_LAYOUT_PATH + "/parameters[TAB][]", "id");
    setPathValues(ClientPaths.PARAM_PATH + "/id", "empty");
    setPathRawValue(SYSTEM_PATH, null);
    setPathRawValue(TAB_PATH, null);

    // Resource keys under the CDEJ resources path for the actions button tooltip and the menu
    // title text.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("actionsButton.title.text"), "ACT_BUT tooltip");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("actionsButton.menu.title.text")
      , "ACTIONS_LOCALIZED");

    ComponentBuilder<Component> cBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    assertNotNull(fragment);

    assertElementCount("Should be root node present", fragment, "node()", 1);
    Element wrapperDiv = (Element) XPathTestUtils.selectSingle("span[1]"
      , fragment);
    // Check attributes
    assertElementCount("Incorrect number of attributes on root div"
      , wrapperDiv, "@*", 1);
    assertXPathEquals("Incorrect number of attributes on root div"
      , wrapperDiv, "@id", "tab-actions-menu-wrapper_MockWidgetId1");
    assertElementCount("Incorrect number of nodes on wrapperDiv div"
      , wrapperDiv, "node()", 1);
  }

  /**
   * Tests when the menu bar exists but contains no items
   */
  public void testEmptyMenuBar() throws Exception {
    // The system file holds a menu bar with no items and there is no tab file. The expected result
    // is the wrapper span with only its id and a single child node.
    setData("SYSTEM_Empty_MenuBar.xml", null);

    // Render the page to a fragment
    ComponentBuilder cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertElementCount("Incorrect number of nodes on fragment", fragment,
      "node()", 1);

    Element wrapper =
      (Element) XPathTestUtils.selectSingle("span[1]", fragment);

    assertElementCount("Incorrect number of attributes on root div",
      wrapper, "@*", 1);
    assertXPathEquals("Incorrect number of attributes on root div",
      wrapper, "@id", "tab-actions-menu-wrapper_dummyWidgetId1");
    assertElementCount("Incorrect number of nodes on wrapperDiv div",
      wrapper, "node()", 1);
  }

  /**
   * Placeholder test; performs no checks.
   */
  public void testFileDownLoadOnMenuBar() throws Exception {
  }

  /**
   * Checks the onClick calls in the third generated script. The modal items (modify person, create
   * note) get id=empty&amp;o3frame=modal&amp;o3ctx=256; the plain items get only id=empty. The
   * &amp; entities are part of the expected script text.
   */
  public void testMenuBarJsGeneratedProperly() throws Exception {

    String scriptContent = setupMenuBarJSAndCheckIfGeneratedProperly();

    assertContains(kHandleOnClickModalNotGeneratedCorrectly
      , kHandleOnClickModalFunction
        + "Person_modifyPersonPage.do?id=empty&amp;o3frame=modal&amp;o3ctx=256&quot;"
      , scriptContent);
    assertContains(kHandleOnClickNotGeneratedCorrectly
      , kHandleOnClickFunction + "Person_resolveCCVPage.do?id=empty&quot;"
      , scriptContent);
    assertContains(kHandleOnClickModalNotGeneratedCorrectly
      , kHandleOnClickModalFunction
        + "Participant_createNotePage.do?id=empty&amp;o3frame=modal&amp;o3ctx=256&quot;"
      , scriptContent);
    assertContains(kHandleOnClickNotGeneratedCorrectly
      , kHandleOnClickFunction + "User_homePage.do?id=empty&quot;"
      , scriptContent);

    // No token is generated if secure url solution is disabled.
    assertNotContains("hash token should not be present in script"
      , "suhtp"
      , scriptContent);
  }

  public void testMenuBarJsGeneratedProperlyWithSecureURLsSolutionEnabled()
    throws Exception {

    // Enable secure urls solution for testing
    RendererTestUtils.enableSecureURLsSolution();

    // Same render and script checks, but with the secure URL setting enabled through
    // RendererTestUtils before the call. Each expected URL then ends with a suhtp parameter whose
    // value is a fixed string that differs per URL. The setting is turned off again after the last
    // assertion.
    String scriptContent = setupMenuBarJSAndCheckIfGeneratedProperly();
    /*
     * Since above function is already taking care in generating parameters properly,
     * we only have to check for the hash token parameter which is different for different function call.
     */
    assertContains(kHandleOnClickModalNotGeneratedCorrectly
      , kHandleOnClickModalFunction + "Person_modifyPersonPage"
        + ".do?id=empty&amp;o3frame=modal&amp;o3ctx=256&amp;"
        + "suhtp"
        + "=LfR2b1Iux06X1mx5qFamAq14N2W6d3cfKlpM4Rvt2Eg%3D&quot;"
      , scriptContent);

    assertContains(kHandleOnClickNotGeneratedCorrectly
      , kHandleOnClickFunction + "Person_resolveCCVPage.do?id=empty&amp;"
        + "suhtp"
        + "=RiAwi%2FUMvm7H7l3vdnU9wX8VFg2gVtpGIzr2zGJ174Y%3D&quot;"
      , scriptContent);

    assertContains(kHandleOnClickModalNotGeneratedCorrectly
      , kHandleOnClickModalFunction + "Participant_createNotePage"
        + ".do?id=empty&amp;o3frame=modal&amp;o3ctx=256&amp;"
        + "suhtp"
        + "=tQf9Es1K7zVOGDppDIfDOpl%2BR8KDl67iyz4jPC7ZNpw%3D&quot;"
      , scriptContent);

    assertContains(kHandleOnClickNotGeneratedCorrectly
      , kHandleOnClickFunction + "User_homePage.do?id=empty&amp;"
        + "suhtp"
        + "=2I4FpHvN%2FDmDqjCghNjMssFyFESywIIrVwrrOpOoG8I%3D&quot;"
      , scriptContent);

    // Disable secure urls solution
    RendererTestUtils.disableSecureURLsSolution();
  }

  /**
   * Shared by both script tests. It loads the Simple files, renders, then has the page generate
   * its scripts. It requires exactly three scripts and checks that the third defines
   * dynamicMenuBarData keyed by the widget id dummyWidgetId1. It returns that script's text so
   * callers can check the onClick URLs.
   */
  private String setupMenuBarJSAndCheckIfGeneratedProperly()
    throws Exception {

    setData("SYSTEM_Simple.xml", "TAB_Simple.xml");

    // Render the page to a fragment
    ComponentBuilder cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    renderToFragment(cBuilder.getComponent());

    DocumentFragment scripts = createFragment();
    // The fragment returned by the render is not kept. Only the scripts that the page emits
    // afterwards are examined.
    getPage().generateScripts(scripts);

    // Exactly three script elements are required, because the menu data is then read from the
    // third one by position.
    assertElementCount("Wrong number of scripts.", scripts, "script", 3);

    /* Find a script that invokes the loadDynamicMenuData function */
    Element script =
      (Element) XPathTestUtils.selectSingle("script[3]", scripts);

    String scriptContent = script.getTextContent();

    // The expected menuBarId is the literal ' MENU', with the leading space, matching the
    // menu[TAB] value MENU from setData.
    assertContains("menuBarId not generated properly",
      "dynamicMenuBarData[\"dummyWidgetId1\"] = {menuBarId:' MENU'};",
      scriptContent);

    assertContains("dynamicMenuItemIds not generated properly",
      "dynamicMenuBarData[\"dummyWidgetId1\"].dynamicMenuItemIds=[\"testId\"];",
      scriptContent);

    assertContains("dynamicMenuLoaders not generated properly",
      "dynamicMenuBarData[\"dummyWidgetId1\"].dynamicMenuLoaders=[\"test\"];",
      scriptContent);

    // The page parameters are expected URL-encoded, so id=empty appears as id%3Dempty.
    assertContains("pageParameters not generated properly",
      "dynamicMenuBarData[\"dummyWidgetId1\"].pageParameters=\"id%3Dempty\";",
      scriptContent);

    return scriptContent;

  }

  /**
   * Tests inline action menus. Child rendering uses the dummy-div style, and inline display is
   * switched on for the tab while the maximum of 2 inline items from setUp stays in force. The
   * wrapper span must then carry an id and the class bx--btn-hidden, and hold eight child nodes.
   */
  public void testInlineTabActionMenus() throws Exception {
    // Load the data
    setData("TAB_Simple.xml", "SYSTEM_Simple.xml");
    setConfigProperty("style-of-child-renderer", "dummy-div");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath("actionsButton.title.text"), "ACT_BUT tooltip");
    setPathValue(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath("actionsButton.menu.title.text")
      , "ACTIONS_LOCALIZED");

    // Overrides the false that setUp stores, switching the inline-display flag on for this test
    // only.
    factory.setPathRawValue(
      "/data/scope/session/norvora.actionmenus.display-inline.enabled.tab",
      "true");

    // Render the page to a fragment
    ComponentBuilder cBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertElementCount("Incorrect number of nodes on fragment", fragment,
      "node()", 1);

    Element wrapper =
      (Element) XPathTestUtils.selectSingle("span[1]", fragment);

    assertElementCount("Incorrect number of attributes on wrapper", wrapper,
      "@*", 2);
    assertXPathEquals("Incorrect id attribute on wrapper", wrapper, "@id",
      "tab-actions-menu-wrapper_dummyWidgetId1");
    assertXPathEquals("Incorrect class attribute on wrapper", wrapper,
      "@class", "bx--btn-hidden");

    assertElementCount("Incorrect number of nodes on wrapper span", wrapper,
      "node()", 8);

    // The first and third child divs are expected to hold only the text "Hello from the list row
    // component renderer.".
    Element firstChild =
      (Element) XPathTestUtils.selectSingle("div[1]", wrapper);
    assertXPathEquals("Incorrect text on second node", firstChild, "text()",
      "Hello from the list row component renderer.");

    Element secondChild =
      (Element) XPathTestUtils.selectSingle("div[2]", wrapper);

    // The second child div wraps a deferred drop-down button div. That div must have exactly three
    // attributes, including the dojo type and a class made of the widget id plus the title bar
    // action button class.
    Element secondChildDefferedButtonDiv =
      (Element) XPathTestUtils.selectSingle("div[1]", secondChild);
    assertElementCount(
      "Incorrect number of attributes on first div of second child",
      secondChildDefferedButtonDiv, "@*", 3);
    assertXPathEquals(
      "Incorrect data-dojo-type attribute on first div of second child ",
      secondChildDefferedButtonDiv, "@data-dojo-type",
      "norvora/widget/DeferredDropDownButton");
    assertXPathEquals(
      "Incorrect  class attribute on first div of second child ",
      secondChildDefferedButtonDiv, "@class",
      "tab-widget-id-dummyWidgetId1 norvora-titlebar-action-button");

    // The button's svg icon must have nine attributes, with the accordion arrow class.
    Element secondChildSvg =
      (Element) XPathTestUtils.selectSingle("svg[1]",
        secondChildDefferedButtonDiv);
    assertElementCount("Incorrect number of attributes on svg element",
      secondChildSvg, "@*", 9);
    assertXPathEquals("Incorrect class attribute on first div of svgchild ",
      secondChildSvg, "@class", "bx--accordion__arrow");

    Element thirdChild =
      (Element) XPathTestUtils.selectSingle("div[3]", wrapper);
    assertXPathEquals("Incorrect text on third node", thirdChild, "text()",
      "Hello from the list row component renderer.");
    assertElementCount("Incorrect number of nodes on thord child node",
      thirdChild, "node()", 1);

    // check singular action
    Element seventhChild =
      (Element) XPathTestUtils.selectSingle("div[7]", wrapper);
    assertElementCount("Incorrect number of attributes on svg element",
      seventhChild, "@*", 8);
    assertElementCount("Incorrect number of nodes on thord child node",
      seventhChild, "node()", 2);

    assertElementCount("Incorrect number of nodes on thord child node",
      seventhChild, "node()", 2);

  }

  /**
   * Check a popup menu item.
   *
   * @param fragment Document fragment.
   * @param query Query where to load the data.
   * @param text Expected text.
   * @param topLevel True or false if top level menu item.
   */
  @SuppressWarnings("unused")
  private void checkPopupMenuItem(DocumentFragment fragment, String query,
    String text, boolean topLevel) {

    // Check the number of attributes
    assertElementCount("Incorrect number of attributes", fragment, query
      + "/@*", 1);

    // Get the attribute value
    if (topLevel) {
      // Top-level popup items must use the dijit.PopupMenuBarItem dojo type and nested ones
      // dijit.PopupMenuItem. In both cases the label is read from a child span.
      assertXPathEquals("Incorrect class attribute", fragment, query
        + "/@dojoType", "dijit.PopupMenuBarItem");
    } else {
      assertXPathEquals("Incorrect class attribute", fragment, query
        + "/@dojoType", "dijit.PopupMenuItem");
    }

    // Check text
    assertXPathEquals("The value is incorrect", fragment, query
      + "/span/text()", text);
  }

  /**
   * Check a menu item.
   *
   * @param fragment Document fragment.
   * @param query Query where to load the data.
   * @param text Expected text.
   * @param topLevel True or false if top level menu item.
   */
  private void checkMenuItem(DocumentFragment fragment, String query,
    String text, boolean topLevel) {

    // Check all the attributes between the value
    // ID, Class and dojoType
    assertElementCount("Incorrect number of attributes", fragment, query
      + "/@*", 3);
    // With the count of three, the id must contain "menuItem_" and the dojoType must match the
    // level.
    assertXPathContains("Incorrect ID attribute", fragment, query + "/@id",
      "menuItem_");

    // Top-level items hold their label in a child span; nested items hold it as direct text.
    if (topLevel) {
      assertXPathEquals("Incorrect class attribute", fragment, query
        + "/@dojoType", "dijit.MenuBarItem");
      assertXPathEquals("The value is incorrect", fragment, query + "/span/text()",
        text);
    } else {
      assertXPathEquals("Incorrect class attribute", fragment, query
        + "/@dojoType", "dijit.MenuItem");
      assertXPathEquals("The value is incorrect", fragment, query
        + "/text()", text);
    }
  }

  /**
   * Check a menu separator
   *
   * @param fragment Document fragment.
   * @param query Query where to load the data.
   */
  private void checkMenuSeparator(DocumentFragment fragment, String query) {

    // Check the number of attributes
    assertElementCount("Incorrect number of attributes", fragment, query
      + "/@*", 1);
    // A separator must have only the dijit.MenuSeparator dojoType attribute and a single space as
    // its text.
    assertXPathEquals("Incorrect class attribute", fragment, query
      + "/@dojoType", "dijit.MenuSeparator");

    // Check text
    assertXPathEquals("The value is incorrect", fragment, query + "/text()", " ");
  }

  /**
   * Verify the menu that is loaded with the dijit events.
   *
   * @param fragment Fragment of document where the main nodes are held.
   * @param query Query path to the Div object.
   * @param count Number of elements to load.
   */
  private void checkMenu(DocumentFragment fragment, String query, int count) {

    // Check for menu div there is only one
    assertElementCount("Incorrect number of elements", fragment, query, 1);
    // The element at query must occur once, with two attributes, one of them dojoType dijit.Menu.
    // count is the exact number of div children expected under it.
    assertElementCount("Incorrect number of attributes", fragment, query
      + "/@*", 2);
    assertXPathEquals("Incorrect class attribute", fragment, query
      + "/@dojoType", "dijit.Menu");

    // Check number of children
    assertElementCount("Incorrect number of elements", fragment, query
      + "/div", count);
  }

  /**
   * Loads the test menu data. Each non-null file name is read from the test resources directory
   * and parsed with the MNU-type parser checked against the menu bar schema. A parse or read
   * failure is rethrown as ClientException -132000 with this class name. A null file name clears
   * the matching path instead. It then sets the parameters so that tab TAB has widget id
   * dummyWidgetId1 and menu id MENU, which is why the expected wrapper ids end in dummyWidgetId1.
   */
  private void setData(String systemFilename, String tabFilename)
    throws Exception {
    setConfigProperty("tab-id", "o3tabid");
    setConfigProperty("tab-widget-id", "o3tabWidgetId");

    if (systemFilename != null) {
      final String systemXml = FileUtils.getFileContents(
        "src/test/resources/norvora/util/client/render/component/"
          + systemFilename);
      Document doc;
      Handler pojoHandler;

      try {

        DocumentBuilder builder =
          XmlHelper.createParser(ConfigType.MNU,
            new MenuBarValidator().getSchema());

        doc = builder.parse(new InputSource(new StringReader(systemXml)));
        pojoHandler = null;

      } catch (Exception e) {
        throw new ClientException(
          -132000, this
            .getClass().getName(), e);
      }

      try {
        // Any Throwable from Handler.getInstance, errors included, leaves the handler null. The
        // raw Document is then stored instead of a handler object.
        pojoHandler = Handler.getInstance(doc);
      } catch (Throwable t) {
        pojoHandler = null;
      }

      if (pojoHandler != null) {
        // The handler parses the serialized bytes of the document rather than the DOM itself, and
        // the object it produces is what the renderer receives under SYSTEM_PATH.
        pojoHandler.parse(new ByteArrayInputStream(XmlHelper.serialize(doc)));
        setPathRawValue(SYSTEM_PATH, pojoHandler.getPOJOObject());
      } else {
        setPathRawValue(SYSTEM_PATH, doc);
      }
    } else {
      setPathRawValue(SYSTEM_PATH, null);
    }

    // Same steps as for the system file, with the result stored under TAB_PATH.
    if (tabFilename != null) {
      final String tabXml = FileUtils.getFileContents(
        "src/test/resources/norvora/util/client/render/component/"
          + tabFilename);
      Document doc;
      Handler pojoHandler;

      try {

        DocumentBuilder builder =
          XmlHelper.createParser(ConfigType.MNU,
            new MenuBarValidator().getSchema());

        doc = builder.parse(new InputSource(new StringReader(tabXml)));
        pojoHandler = null;

      } catch (Exception e) {
        throw new ClientException(
          -132000, this
            .getClass().getName(), e);
      }

      try {
        pojoHandler = Handler.getInstance(doc);
      } catch (Throwable t) {
        pojoHandler = null;
      }

      if (pojoHandler != null) {
        pojoHandler.parse(new ByteArrayInputStream(XmlHelper.serialize(doc)));
        setPathRawValue(TAB_PATH, pojoHandler.getPOJOObject());
      } else {
        setPathRawValue(TAB_PATH, doc);
      }
    } else {
      setPathRawValue(TAB_PATH, null);
    }

    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "TAB");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabWidgetId",
      "dummyWidgetId1");

    // Menu id MENU for tab TAB, with one page parameter id set to "empty". These are the values
    // that reappear in the generated script.
    setPathValue(ClientPaths.TAB_LAYOUT_PATH + "/menu[TAB]", "MENU");
    setPathValues(ClientPaths.TAB_LAYOUT_PATH + "/parameters[TAB][]", "id");
    setPathValues(ClientPaths.PARAM_PATH + "/id", "empty");

    // Resource strings used by the menu items
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
      + "/SYSTEM.properties[Email.Address]", "Email Address");
    // Resource strings keyed by properties file and key, for the labels used by the menu items.
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
      + "/SYSTEM.properties[My.Inbox]", "My Inbox");
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
      + "/SYSTEM.properties[Phone.Number]", "Phone Number");
    setPathValue(ClientPaths.APP_PROP_RESOURCE_PATH
      + "/MENU.properties[My.Workspace]", "My Workspace");
  }

  @Override
  protected Class getRendererClass() {
    // Tells the base harness which renderer class to build and test.
    return MenuBarRenderer.class;
  }

  @Override
  protected void setUp() throws Exception {
    // The base setup runs first. After it come the session user name used by secure URLs and the
    // data accessor that the renderer reads.
    super.setUp();

    setPathRawValue("/data/scope/session/secureURLsUsernameInfo",
      "superuser");

    // From here on, values set on factory are visible through ClientDataAccessor, including the
    // flags set just below.
    ClientDataAccessor.init(factory.newDataAccessor());

    // The AMD loader is turned off in the application configuration resource. Inline action menus
    // default to off, with at most two inline items for the tab.
    factory.setPathValue(ClientPaths.CONFIG_RESOURCES_PATH
      .extendPath("norvora.omega3.ApplicationConfiguration",
        "dojo.amdloader.enabled"), "false");
    factory.setPathRawValue(
      "/data/scope/session/norvora.actionmenus.display-inline.enabled.tab",
      "false");
    factory.setPathRawValue(
      "/data/scope/session/norvora.actionmenus.max-inline-items.tab", "2");
  }
}
