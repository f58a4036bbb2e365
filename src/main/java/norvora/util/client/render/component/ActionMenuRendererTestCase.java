/*
 * Tests the action menu renderer by building containers of dummy child components, rendering them
 * into a DOM fragment, and checking both the fragment and the page scripts produced afterwards.
 * setUp rebuilds a shared container builder before each test with a wrapper id, a style and a
 * resource value; most tests add children and a NUM_ITEMS_TO_SURFACE parameter to it, then render
 * it. checkScript compares the generated script with an expected template read from the classpath,
 * so it must be called after renderToFragment has filled the page. The error tests render invalid
 * input and expect a ClientPlugInException whose cause is another ClientPlugInException.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.util.FileUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tests for the action menu renderer.
 */
public class ActionMenuRendererTestCase
extends AbstractComponentRendererTestCase {

  /**
   * Rebuilt in setUp, so each test starts from a fresh container whose wrapper-div-id is
   * "some-id", the id most checkScript calls expect.
   */
  private ContainerBuilder actionMenuComponentBuilder;

  /**
   * Names ActionMenuRenderer as the renderer under test; checkError also expects this class name
   * among the exception arguments.
   */
  @Override
  protected Class<?> getRendererClass() {
    return ActionMenuRenderer.class;
  }

  /** {@inheritDoc} */
  @Override
  protected void setUp() throws Exception {
    // Runs the base set-up first, because the lines below call getStyle and setPathValue from the
    // base class.
    super.setUp();
    this.actionMenuComponentBuilder=
      ComponentBuilderFactory.createContainerBuilder();
    actionMenuComponentBuilder.setParameter("extra-wrapper-div-class",
      "some-class");
    actionMenuComponentBuilder.setParameter("wrapper-div-id", "some-id");
    actionMenuComponentBuilder.setParameter("page-label-enabled", "true");
    actionMenuComponentBuilder.setStyle(getStyle("dummy"));
    // Stores "actions" under the resource path extended by the key norvora.actions.menu.title, so
    // that key can be resolved while the menu renders.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] { "norvora.actions.menu.title" }), "actions");

  }

  /**
   * One dummy child is rendered; the fragment must hold only the dummy's text, and the script must
   * carry the template from test.xml for id some-id.
   */
  public void testActionMenuOneDummyActionControl() throws Exception {

    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    componentBuilder.setStyle(getStyle("dummy"));
    actionMenuComponentBuilder.add(componentBuilder.getComponent());

    // The surface count of 2 is larger than the single child added here.
    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "2");

    // Get the fragment.
    DocumentFragment fragment =
      renderToFragment(actionMenuComponentBuilder.getComponent());
    assertNotNull("Should not be null", fragment);

    // node() counts text nodes as well as elements, so a count of 1 together with the text() check
    // below means the fragment holds nothing but the dummy's text.
    assertElementCount("Wrong node count on fragment.", fragment, //
      "node()", 1);

    assertXPathEquals(
      "Wrong text node on element",
      fragment,
      "text()",
      "Hello from component renderer 1.");

    // Must come after renderToFragment, since checkScript generates its scripts from the page
    // state that rendering left behind.
    checkScript("some-id", "test.xml", 1);
  }

  /**
   * Drives the renderer through configuration properties instead of container parameters and
   * expects the template in test_configured.xml.
   */
  public void testActionMenuGoodConfiguration() throws Exception {

    // Set up the sub component
    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    // Set the plugin parameter
    String labelPropertyKey="some.CDEJResources.label.property";
    String labelPropertyValue="fancy_label";
    // The config property holds the resource key, not the label; the label "fancy_label" is stored
    // under that same key on the next line. The literal here must stay equal to labelPropertyKey.
    setConfigProperty("action-menu-label", "some.CDEJResources.label.property");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH
      .extendPath(new String[] { labelPropertyKey }), labelPropertyValue);

    // Set the plugin parameter
    setConfigProperty("action-menu-control-div-class", "configured-control");

    componentBuilder.setStyle(getStyle("dummy"));
    componentBuilder.setParameter("TYPE", "something");
    // Surfaces exactly one item, matching the one child added below.
    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "1");

    actionMenuComponentBuilder.add(componentBuilder.getComponent());

    // Get the fragment.
    DocumentFragment fragment =
      renderToFragment(actionMenuComponentBuilder.getComponent());
    assertNotNull("Should not be null", fragment);

    assertElementCount("Wrong node count on fragment.", fragment, //
      "node()", 1);
    assertXPathEquals(
      "Wrong text node on element",
      fragment,
      "text()",
      "Hello from component renderer 1.");

    checkScript("some-id", "test_configured.xml", 1);

  }

  /**
   * Uses its own container instead of the shared one, so it has no page-label-enabled or
   * extra-wrapper-div-class parameter and gets a different wrapper id.
   */
  public void testActionMenuNotPageEnabled() //
  throws Exception {

    ContainerBuilder actionMenuBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    actionMenuBuilder.setStyle(getStyle("dummy"));

    ComponentBuilder<?> componentBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    actionMenuBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "2");
    actionMenuBuilder.setParameter("wrapper-div-id", "not-page-enabled");
    componentBuilder.setStyle(getStyle("dummy"));
    actionMenuBuilder.add(componentBuilder.getComponent());

    // Get the fragment.
    DocumentFragment fragment =
      renderToFragment(actionMenuBuilder.getComponent());
    assertNotNull("Should not be null", fragment);

    assertElementCount("Wrong node count on fragment.", fragment, //
      "node()", 1);
    assertXPathEquals(
      "Wrong text node on element",
      fragment,
      "text()",
      "Hello from component renderer 1.");

    // The id contains the __o3uid marker, so checkScript only checks its prefix. getDivIDPrefix
    // turns "not-page-enabled___o3uid0" into "not-page-enabled___o3uid", dropping the trailing 0.
    checkScript("not-page-enabled___o3uid0", "test.xml", 1);
  }

  /**
   * Only the script is checked here; the rendered fragment is discarded.
   */
  public void testActionMenuTwoDummyActionControls() throws Exception {

    ComponentBuilder<?> componentBuilder1 =
      ComponentBuilderFactory.createComponentBuilder();

    ComponentBuilder<?> componentBuilder2 =
      ComponentBuilderFactory.createComponentBuilder();

    componentBuilder1.setStyle(getStyle("dummy"));
    componentBuilder1.setParameter("TYPE", "ACTION_MENU_SUBMIT");
    componentBuilder2.setStyle(getStyle("dummy"));
    componentBuilder2.setParameter("TYPE", "ACTION_MENU_ACTION");

    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "2");
    actionMenuComponentBuilder.add(componentBuilder1.getComponent());
    actionMenuComponentBuilder.add(componentBuilder2.getComponent());

    // Get the fragment.
    renderToFragment(actionMenuComponentBuilder.getComponent());

    // Expects the script for id some-id to match the template in test.xml.
    checkScript("some-id", "test.xml", 2);

  }

  public void testActionMenuThreeDummyActionControls() throws Exception {

    ComponentBuilder<?> componentBuilder1 =
      ComponentBuilderFactory.createComponentBuilder();

    ComponentBuilder<?> componentBuilder2 =
      ComponentBuilderFactory.createComponentBuilder();

    ComponentBuilder<?> componentBuilder3 =
      ComponentBuilderFactory.createComponentBuilder();

    // Sets TYPE on the container itself, in addition to the TYPE values given to each child below.
    actionMenuComponentBuilder.setParameter("TYPE", "BANGY");
    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "2");

    componentBuilder1.setStyle(getStyle("dummy"));
    componentBuilder1.setParameter("TYPE", "ACTION_MENU_SUBMIT");
    componentBuilder2.setStyle(getStyle("dummy"));
    componentBuilder2.setParameter("TYPE", "ACTION_MENU_ACTION");
    componentBuilder3.setStyle(getStyle("dummy"));
    componentBuilder3.setParameter("TYPE", "ACTION_MENU_ACTION");

    actionMenuComponentBuilder.add(componentBuilder1.getComponent());
    actionMenuComponentBuilder.add(componentBuilder2.getComponent());
    actionMenuComponentBuilder.add(componentBuilder3.getComponent());

    // Get the fragment.
    renderToFragment(actionMenuComponentBuilder.getComponent());

    // Three children with two surfaced must produce the template in test_3controls.xml.
    checkScript("some-id", "test_3controls.xml", 2);

  }

  /**
   * Utility method to create a container builder with default params properly
   * setup
   * 
   * @throws Exception
   */
  private ContainerBuilder createActionMenuContainerBuilder()
  throws Exception {
    // Applies the same parameters and style as setUp, giving each step of the conditional test its
    // own fresh container.
    ContainerBuilder actionMenuBuilder =
      ComponentBuilderFactory.createContainerBuilder();

    actionMenuBuilder.setParameter("extra-wrapper-div-class", "some-class");
    actionMenuBuilder.setParameter("wrapper-div-id", "some-id");
    actionMenuBuilder.setParameter("page-label-enabled", "true");
    actionMenuBuilder.setStyle(getStyle("dummy"));
    return actionMenuBuilder;
  }

  /**
   * Utility method to create a dummy component builder for simpler handling of
   * test case objects
   * 
   * @throws Exception
   */
  private ComponentBuilder createDummyMenuItemComponent(String style,
      String customMsg) throws Exception {
    // Shared by both item helpers below; the style selects which dummy renderer draws the item.
    ComponentBuilder<?> menuItemBuilder =
      ComponentBuilderFactory.createComponentBuilder();
    menuItemBuilder.setStyle(getStyle(style));

    // A null message leaves the custom-message parameter unset, as the blank-content helper relies
    // on.
    if (customMsg != null) {
      menuItemBuilder.setParameter("custom-message", customMsg);
    }

    return menuItemBuilder;
  }

  private ComponentBuilder createDummyMenuItem(String customMsg)
  throws Exception {
    // Items use the dummy-custom-message style, so each renders its own text and can be found in
    // the scripts afterwards.
    final String dummyCustomMsgRendererStyle="dummy-custom-message";
    return createDummyMenuItemComponent(dummyCustomMsgRendererStyle,
      customMsg);
  }

  private ComponentBuilder createDummyConditionalHiddenMenuItem()
  throws Exception {
    // Items use the dummy-blank-content style, so they render no content and stand for
    // conditionally hidden controls.
    final String dummyBlankContentRendererStyle="dummy-blank-content";
    return createDummyMenuItemComponent(dummyBlankContentRendererStyle, null);
  }

  /**
   * Tests for conditional action controls.
   */
  public void testConditionalActionControls() throws Exception {

    final String dummyCustomMsgRendererStyle="dummy-custom-message";

    ComponentBuilder<?> item1Comp =
      createDummyMenuItem("Hello form Item 1 component. - ");

    ComponentBuilder<?> item2Comp =
      createDummyMenuItem("Hello form Item 2 component. - ");

    ComponentBuilder<?> item3Comp =
      createDummyMenuItem("Hello form Item 3 component. - ");

    ComponentBuilder<?> item4Comp =
      createDummyMenuItem("Hello form Item 4 component. - ");

    ComponentBuilder<?> item5Comp =
      createDummyMenuItem("Hello form Item 5 component. - ");

    ComponentBuilder<?> item6Comp =
      createDummyMenuItem("Hello form Item 6 component. - ");

    ComponentBuilder<?> item7Comp =
      createDummyMenuItem("Hello form Item 7 component. - ");

    // Items rendered with blank content
    ComponentBuilder<?> blankComp =
      createDummyConditionalHiddenMenuItem();
    ComponentBuilder<?> blankComp1 =
      createDummyConditionalHiddenMenuItem();
    ComponentBuilder<?> blankComp2 =
      createDummyConditionalHiddenMenuItem();
    ComponentBuilder<?> blankComp3 =
      createDummyConditionalHiddenMenuItem();
    ComponentBuilder<?> blankComp4 =
      createDummyConditionalHiddenMenuItem();


    // Created once and passed to both generateScripts calls below. The second check reads
    // script[4], which relies on the scripts from both calls collecting in this fragment.
    DocumentFragment scripts=createFragment();

    ContainerBuilder actionMenuComponentBuilder =
      createActionMenuContainerBuilder();

    /*
     * Put one blank dummy in handler and ensure surfaced is empty and nested is
     * blank. This will not render a button because its in nested
     */
    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "1");
    // With one item surfaced and only a blank child, nothing is surfaced and the nested part has
    // no content.
    actionMenuComponentBuilder.add(blankComp.getComponent());
    DocumentFragment fragment =
      renderToFragment(actionMenuComponentBuilder.getComponent());

    /*
     * Create a new action builder. Add one dummy to the handler. Ensure
     * surfaced contains item and nested is not blank
     */
    actionMenuComponentBuilder = createActionMenuContainerBuilder();

    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "1");
    actionMenuComponentBuilder.add(item1Comp.getComponent());

    fragment =
      renderToFragment(actionMenuComponentBuilder.getComponent());

    /*
     * Render with more than 1 not conditional items item 2 and item 3 that
     * will show up in menu. Put these in wrong order on handler and they will
     * be placed in correct order on render
     */
    actionMenuComponentBuilder = createActionMenuContainerBuilder();

    // Items 3 and 2 are added in reverse order with a blank item between them. The blank item
    // renders nothing, so it must not affect their order in the menu.
    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "2");

    // Put thes in reverse order
    actionMenuComponentBuilder.add(item3Comp.getComponent());
    // Only first has blank comp - it will NOT show up so shouldnt impact
    // menu ordering
    actionMenuComponentBuilder.add(blankComp1.getComponent());
    actionMenuComponentBuilder.add(item2Comp.getComponent());
    fragment =
      renderToFragment(actionMenuComponentBuilder.getComponent());

    /*
     * Mix blank items with items that render.
     */
    actionMenuComponentBuilder = createActionMenuContainerBuilder();
    // Only surfaces one button to drop menu.
    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "1");

    // Blank and rendering items alternate here with one item surfaced; the check below expects
    // item 5 to appear in the drop-down script.
    actionMenuComponentBuilder.add(blankComp2.getComponent());
    actionMenuComponentBuilder.add(item4Comp.getComponent());
    actionMenuComponentBuilder.add(blankComp3.getComponent());
    actionMenuComponentBuilder.add(item5Comp.getComponent());

    fragment =
      renderToFragment(actionMenuComponentBuilder.getComponent());

    // Test that item5 is in the generated scripts which are used to render
    // the drop down
    getPage().generateScripts(scripts);

    // script[2] is the second script generated after this render, the one that carries the menu
    // template.
    Node script=
      XPathTestUtils.selectSingle("script[2]",//
        scripts);

    assertXPathContains("Content is wrong on script.", script, //
      "text()", "Hello form Item 5 component.");


    // With one item surfaced, item 7 is expected in the drop-down script; the trailing blank item
    // must not displace it.
    actionMenuComponentBuilder = createActionMenuContainerBuilder();
    actionMenuComponentBuilder.setParameter("NUM_ITEMS_TO_SURFACE", "1");
    actionMenuComponentBuilder.add(item6Comp.getComponent());
    actionMenuComponentBuilder.add(item7Comp.getComponent());
    actionMenuComponentBuilder.add(blankComp4.getComponent());
    fragment =
      renderToFragment(actionMenuComponentBuilder.getComponent());

    // Test that item is in the generated scripts which are used to render
    // the drop down
    getPage().generateScripts(scripts);

    script=
      XPathTestUtils.selectSingle("script[4]", //
        scripts);

    assertXPathContains("Content is wrong on script.", script, //
      "text()", "Hello form Item 7 component.");

  }


  /**
   * The renderer needs a container, so a plain component must fail; checkError expects
   * DefaultComponent as the data class in the error arguments.
   */
  public void testAcceptDataNotContainer() throws Exception {
    try {

      ComponentBuilder<?> actionMenuBuilder =
        ComponentBuilderFactory.createComponentBuilder();

      renderToFragment(actionMenuBuilder.getComponent());

      fail("Expected exception when component is not a container.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class//
    );
    }
  }

  /**
   * A container with no children must also fail, and the error arguments must name
   * DefaultContainer.
   */
  public void testAcceptDataEmptyContainer() throws Exception {
    try {

      ContainerBuilder actionMenuBuilder =
        ComponentBuilderFactory.createContainerBuilder();

      renderToFragment(actionMenuBuilder.getComponent());

      fail("Expected exception for empty container.");
    } catch (Exception exception) {
      checkError(exception, DefaultContainer.class//
    );
    }
  }

  /**
   * Renders a plain component with no style set and expects the same error and arguments as for a
   * non-container.
   */
  public void testAcceptDataBadChild() throws Exception {

    ComponentBuilder<?> actionMenuBuilder =
      ComponentBuilderFactory.createComponentBuilder();

    try {

      renderToFragment(actionMenuBuilder.getComponent());

      fail("Expected exception when a component is configured for "
        + "rendering is not set.");
    } catch (Exception exception) {
      checkError(exception, DefaultComponent.class//
    );
    }

  }

  /**
   * Adds two dummy children to the container from setUp and renders it.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    ComponentBuilder<?> componentBuilder1 =
      ComponentBuilderFactory.createComponentBuilder();
    ComponentBuilder<?> componentBuilder2 =
      ComponentBuilderFactory.createComponentBuilder();
    componentBuilder1.setStyle(getStyle("dummy"));
    componentBuilder2.setStyle(getStyle("dummy"));
    actionMenuComponentBuilder.add(componentBuilder1.getComponent());
    actionMenuComponentBuilder.add(componentBuilder2.getComponent());
    renderToFragment(actionMenuComponentBuilder.getComponent());

  }

  private void checkActionMenu(DocumentFragment fragment,
      String rootDivCssClass, String rootDivId, String controlCssClass,
      String menuLabel, int numMenuItems) throws Exception {

    Element menuItemDiv=
      fragment.getOwnerDocument().createElement("div");

    menuItemDiv.setAttribute("data-dojo-type", "dijit/Menu");
    menuItemDiv.setAttribute("class", controlCssClass);

    assertNotNull("Should not be null", fragment);

    assertElementCount("Wrong node count on fragment.", fragment, //
      "node()", 1);

    assertElementCount("Wrong node count on action menu.", fragment,
      "node()", 1);
    assertElementCount("Wrong div count on action cell.", fragment, "div",
      1);

    if (rootDivId.contains("__o3uid")) {
      String idPrefix=getDivIDPrefix(rootDivId);
      assertXPathTrue("Wrong id attribute on root div of action menu.",
        fragment, "starts-with(div/@id, '" + idPrefix + "')");
    } else {
      assertXPathEquals("Wrong id attribute on root div of action menu.",
        fragment, "div/@id", rootDivId);
    }


    assertXPathEquals(
      "Wrong data-dojo-type attribute on root div of action menu.",
      fragment, "div/@data-dojo-type",
      "norvora/widget/DeferredDropDownButton");

    if (rootDivCssClass != null) {
      assertElementCount("Wrong attribute count on root div of action menu.",
        fragment, "div/@*", 3);
      assertXPathEquals("Wrong class attribute on root div of action menu.",
        fragment, "div/@class", rootDivCssClass);
    } else {
      assertElementCount("Wrong attribute count on root div of action menu.",
        fragment, "div/@*", 2);
    }

    assertElementCount(
      "Wrong element count on root div of action menu.",
      fragment, "div/node()", 1);

    assertElementCount("Wrong span count on root div of action menu.",
      fragment, "div/span", 1);

    assertXPathFalse("No attributes expected on span of root div",
      fragment, "div/span/@*");

    assertXPathFalse("No text node expected on span of root div",
      fragment, "div/span/text()");


  }

  /**
   * Keeps everything up to and including the first "__o3uid", e.g. "some-id__o3uid7" becomes
   * "some-id__o3uid". Callers check contains("__o3uid") first; without the marker indexOf returns
   * -1 and substring throws.
   */
  private String getDivIDPrefix(String divID) throws Exception {
    int indexOfIdPrefix=divID.indexOf("__o3uid");
    String idPrefix=divID.substring(0, indexOfIdPrefix);

    return idPrefix + "__o3uid";
  }

  /**
   * Reads the expected template from the action-control-xml folder on the classpath and generates
   * the page scripts. It requires exactly two script elements, the second with a single type
   * attribute of text/javascript. Its text is matched exactly for a fixed id, but only by start,
   * id prefix and end for an id with the __o3uid marker.
   */
  private void checkScript(String rootDivId, String fileName,
      int numActionControls) throws Exception {

    // A fresh fragment for each call, so the script[2] index below always refers to this call's
    // scripts.
    DocumentFragment scripts=createFragment();

    String actionConrolString="";

    // Get the expected generated action control
    String menuItemDivString=
      FileUtils
        .getCPFileContents("norvora/util/client/render/component/action-control-xml/"
          + fileName);

    getPage().generateScripts(scripts);

    // Exactly two script elements are expected; the second one holds the menu template.
    assertElementCount("Wrong number of scripts.", scripts, "script", 2);

    for (int m=0; m < numActionControls; m++) {
      actionConrolString=
        actionConrolString + "Hello from component renderer 1.";
    }

    Node script=
      XPathTestUtils.selectSingle("script[2]",//
        scripts);

    assertElementCount("Wrong number of attributes.", script, //
      "@*", 1);

    assertXPathEquals("Type attribute is wrong.", script, //
      "@type", "text/javascript");

    // verify script contents
    if (rootDivId.contains("__o3uid")) {
      String id=getDivIDPrefix(rootDivId);
      // A generated id cannot be known exactly, so the text is checked in three parts: it must
      // start with the require and template set-up, contain the id prefix, and end with the
      // closing quote and semicolon.
      assertXPathTrue("Content is wrong.", script, //
        "starts-with(text(), '"
          + "require([\"norvora/widget/DeferredDropDownButton\"]);\n"
          + "if(!norvora.widgetTemplates){" + "norvora.widgetTemplates={};"
          + "}\n" + "norvora.widgetTemplates[')");
      assertXPathTrue("Content is wrong.", script, "contains(text(), '"
        + id + "')");
      assertXPathTrue("Content is wrong.", script, "ends-with(text(), \""
        + "';\")");

    } else {
      String id=rootDivId;
      // The exact text is the require line, the creation of norvora.widgetTemplates when it is
      // missing, and the assignment of the template under the id. The file contents are trimmed so
      // that surrounding whitespace in the file does not break the match.
      assertXPathEquals("Content is wrong.", script, //
        "text()",
        "require([\"norvora/widget/DeferredDropDownButton\"]);\n"
          + "if(!norvora.widgetTemplates){" + "norvora.widgetTemplates={};"
          + "}\n" + "norvora.widgetTemplates['" + id + "']='"
          + menuItemDivString.trim() + "';");
    }
  }

  /**
   * The outer exception must be a ClientPlugInException with code -121530, with the renderer class
   * name and the data class name as arguments. Its cause must be a ClientPlugInException with code
   * -132000, with only the renderer class name as argument.
   */
  private void checkError(Exception exception, Class<?> dataClass) {

    // Check the exception class and message.
    assertErrorEquals("Wrong error message.", //
      ClientPlugInException.class, ClientPlugInException.class, //
      -121530, exception);

    // Check the exception arguments.
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
      new String[] { ActionMenuRenderer.class.getName(),
        dataClass.getName() });
    // Check the exception cause.
    Exception cause=(Exception) exception.getCause();
    // The cause is checked with null in place of the outer error's second class argument.
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -132000, cause);

    // Check the cause arguments.
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      new String[] { ActionMenuRenderer.class.getName() });

  }

}
