/*
 * Tests the tab renderer by storing tab layout values and config properties in the page data,
 * rendering an empty component, and checking the result with XPath. Every test expects two
 * top-level divs: a top ContentPane holding the menu bar or details, and a center ContentPane
 * holding an iFrame. The layout values are keyed by the tab id "TAB", which is also stored under
 * the o3tabid parameter, and the tab-id property names that parameter. setData loads XML test
 * files into the system, menu and tab config paths before rendering. createSampleHTML renders the
 * same kind of component and adds style imports to the document head.
 */
package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.util.FileUtils;
import norvora.util.common.path.Path;
import norvora.util.common.tab.TabDetailsConfig;
import norvora.util.dom.html2.HTMLUtils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This test case tests the Tab Renderer class.
 *
 */
public class TabRendererTestCase extends AbstractComponentRendererTestCase {
  
  /**
   * SYSTEM_PATH and MENU_CONFIG_PATH extend the tab menu path with "SYSTEM" and "TAB". setData
   * stores parsed documents at these paths, or null when no file is given.
   */
  private final static Path SYSTEM_PATH = ClientPaths.TAB_MENU_PATH.extendPath(new String[] {"SYSTEM"});
  private final static Path TAB_CONFIG_PATH = ClientPaths.TAB_CONFIG_PATH.extendPath(new String[] {"tab", "Person"});
  private final static Path MENU_CONFIG_PATH = ClientPaths.TAB_MENU_PATH.extendPath(new String[] {"TAB"});
  /**
   * MENU_ID_PATH, DETAILS_PATH and NAVIGATION_PATH extend the tab layout path with a key for the
   * tab id "TAB". Each test sets all three before it renders.
   */
  private final static Path MENU_ID_PATH = ClientPaths.TAB_LAYOUT_PATH.extendPath(new String[] {"/menu[TAB]"});
  private final static Path DETAILS_PATH = ClientPaths.TAB_LAYOUT_PATH.extendPath(new String[] {"/details[TAB]"});
  private final static Path NAVIGATION_PATH = ClientPaths.TAB_LAYOUT_PATH.extendPath(new String[] {"/navigation[TAB]"});
    
  /**
   * Renders a default tab with details and no menu or navigation, then adds a style element to the
   * head of the page.
   */
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    ComponentBuilder cBuilder = ComponentBuilderFactory.createComponentBuilder();
    
    // Set up the context
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "TAB");
    // The tab-id property holds the name of the parameter written just above, o3tabid, whose value
    // TAB matches the [TAB] key in the layout paths.
    setConfigProperty("tab-id", "o3tabid");
    // A null menu id and navigation with an empty TabDetailsConfig give the same layout that
    // testSimpleTab checks.
    setPathValue(MENU_ID_PATH, null);
    setPathRawValue(DETAILS_PATH, new TabDetailsConfig());
    setPathValue(NAVIGATION_PATH, null);
    
    // Render output
    DocumentFragment contents = renderToFragment(cBuilder.getComponent());
    fragment.appendChild(contents);
    
    // Include the Dojo stylesheets
    Node htmlNode = fragment.getOwnerDocument().getChildNodes().item(0);
    NodeList children = htmlNode.getChildNodes();
  
    // Iterate the html element's children
    for (int i = 0; i < children.getLength(); i++) {

      // Locate the head element
      Node node1 = children.item(i);
      // Only children named exactly "head" get the style. If there is none, nothing is added, and
      // each head that is found gets its own style element.
      if (node1.getNodeName().equals("head")) {
        Element headElement = (Element) node1;
        
        // Create style element, dojotk links
        Element script = fragment.getOwnerDocument().createElement("style");
        script.setAttribute("type", "text/css");
        HTMLUtils.appendText(script, "@import \"../CDEJ/jscript/dojotk/dijit/themes/soria/soria.css\";" +
                                     " @import \"../CDEJ/jscript/dojotk/dojo/resources/dojo.css\";");
        headElement.appendChild(script);
      }
    }
  }
 
  // All the parameters have been set to their default values
  public void testSimpleTab() throws Exception {
    
    // Set up the context
    setConfigProperty("tab-id", "o3tabid");
    // tab-widget-id is set only in this test, and the assertions do not depend on its value.
    setConfigProperty("tab-widget-id", "o3tabWidgetId");
    setPathValue(MENU_ID_PATH, null);
    setPathRawValue(DETAILS_PATH, new TabDetailsConfig());
    setPathValue(NAVIGATION_PATH, null);
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "TAB");
    setPathValue(ClientPaths.PARAM_PATH + "/o3pid", "Person_home");
    // The parameter list for tab TAB names one parameter, "id", and the id request parameter is
    // given the value "empty".
    setPathValues(ClientPaths.TAB_LAYOUT_PATH + "/parameters[TAB][]", "id");
    setPathValues(ClientPaths.PARAM_PATH + "/id", "empty");
       
    // Render output
    ComponentBuilder cBuilder = ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // Validate output
    // Two top-level divs, menu bar/details and navigation content
    this.assertElementCount("Incorrect number of elements", fragment, "div", 2);
    
    // Top Panel
    this.assertElementCount("Incorrect number of attributes", fragment, "div[1]/@*", 3);
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@dojoType", "dijit.layout.ContentPane");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@region", "top");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@splitter", "false"); // No splitter
    // With a null menu id, the top pane has no child elements.
    this.assertElementCount("Incorrect number of elements", fragment, "div[1]/*", 0);          // No children
    
    // Content Panel
    this.assertElementCount("Incorrect number of attributes", fragment, "div[2]/@*", 3);
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@dojoType", "dijit.layout.ContentPane");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@region", "center");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@splitter", "true");
    // The center pane must contain exactly one child iFrame.
    this.assertElementCount("Incorrect number of elements", fragment, "div[2]/iFrame", 1); // Child iFrame element
  }
  
  // The tab selected is "Simple.tab", which contains a menu bar
  public void testTabWithMenuBar() throws Exception {
    
    // A menu id of TAB makes the top pane hold a menu bar. setData below loads the menu definition
    // that it uses.
    setPathValue(MENU_ID_PATH, "TAB");
    setPathRawValue(DETAILS_PATH, new TabDetailsConfig());
    setPathValue(NAVIGATION_PATH, null);
    // setData also writes the o3tabid and tab-id values and the parameter list, so the two lines
    // after it repeat settings that are already in place.
    setData("SYSTEM_Simple.xml", "TAB_Simple.xml");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "TAB");
    setConfigProperty("tab-id", "o3tabid");
       
    // Render output
    ComponentBuilder cBuilder = ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // Validate output
    // Two top-level divs, menu bar/details and navigation content
    this.assertElementCount("Incorrect number of elements", fragment, "div", 2);
    
    // Menu Panel
    this.assertElementCount("Incorrect number of attributes", fragment, "div[1]/@*", 3);
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@dojoType", "dijit.layout.ContentPane");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@region", "top");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@splitter", "false"); // No splitter
    // The menu bar is the single child div of the top pane. Its three attributes include dojoType
    // dijit.MenuBar.
    this.assertElementCount("Incorrect number of elements", fragment, "div[1]/div", 1);         // Child MenuBar
    this.assertElementCount("Incorrect number of attributes", fragment, "div[1]/div/@*", 3);
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/div/@dojoType", "dijit.MenuBar");

    // Content Panel
    this.assertElementCount("Incorrect number of attributes", fragment, "div[2]/@*", 3);
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@dojoType", "dijit.layout.ContentPane");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@region", "center");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@splitter", "true");
    this.assertElementCount("Incorrect number of elements", fragment, "div[2]/iFrame", 1); // Child iFrame element
  }
  
  // These tabs contain details, no navigation panel, no menu bar
  public void testTabWithDetails() throws Exception {
    
    // Passing null for both files stores null at the system and menu paths, but setData still
    // loads Simple.tab and the parameter values.
    setData(null, null);
    setPathValue(MENU_ID_PATH, null);
    setPathRawValue(DETAILS_PATH, new TabDetailsConfig());
    setPathValue(NAVIGATION_PATH, null);
    
    // Render output
    ComponentBuilder cBuilder = ComponentBuilderFactory.createComponentBuilder();
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    
    // Validate output
    // Two top-level divs, menu bar/details and navigation content
    this.assertElementCount("Incorrect number of elements", fragment, "div", 2);
    
    // Details Panel
    this.assertElementCount("Incorrect number of attributes", fragment, "div[1]/@*", 3);
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@dojoType", "dijit.layout.ContentPane");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@region", "top");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[1]/@splitter", "false");      // No splitter
    this.assertElementCount("Incorrect number of elements", fragment, "div[1]/div", 0);              // No child divs
    // The string value of the top pane must be a single space: it has no child divs and only a
    // blank text.
    this.assertXPathEquals("Incorrect details panel", fragment, "div[1]", " ");
  
    // Content Panel
    this.assertElementCount("Incorrect number of attributes", fragment, "div[2]/@*", 3);
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@dojoType", "dijit.layout.ContentPane");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@region", "center");
    this.assertXPathEquals("Incorrect class attribute", fragment, "div[2]/@splitter", "true");
    this.assertElementCount("Incorrect number of elements", fragment, "div[2]/iFrame", 1);          // Child iFrame element
  }
  
  /**
   * Reads XML data from files, and sets system config and tab config data into
   * the page cache.
   * 
   * @param systemFilename
   *          System Data XML file to be parsed
   * @param tabFilename
   *          Tab Menu XML file to be parsed
   * @throws Exception
   *           For any error
   */
  private void setData(String systemFilename, String tabFilename) throws Exception {
    
    // Each file is optional. A null name writes null at the path instead of leaving it unset.
    if (systemFilename != null) {
      String systemXml = FileUtils.getTestDataFileContents("norvora/util/client/render/component/" + systemFilename);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace awareness is turned on for the parsers of all three files.
      factory.setNamespaceAware(true);
      Document doc;
      try {
        DocumentBuilder builder = factory.newDocumentBuilder();
        doc = builder.parse(new InputSource(new StringReader(systemXml)));
      } catch (Exception e) {
        // Parser setup or parse failures are wrapped in a ClientException with code -132000 and
        // this class's name. A failure to read the file is thrown as it is, because the read
        // happens before the try block.
        throw new ClientException(-132000, this.getClass().getName(),
            e);
      }
      setPathRawValue(SYSTEM_PATH, doc);
    } else {
      setPathRawValue(SYSTEM_PATH, null);
    }
    
    if (tabFilename != null) {
      String tabXml = FileUtils.getTestDataFileContents("norvora/util/client/render/component/" + tabFilename);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Document doc;
      try {
        DocumentBuilder builder = factory.newDocumentBuilder();
        doc = builder.parse(new InputSource(new StringReader(tabXml)));
      } catch (Exception e) {
        throw new ClientException(-132000, this.getClass().getName(),
            e);
      }
      setPathRawValue(MENU_CONFIG_PATH, doc);
    } else {
      setPathRawValue(MENU_CONFIG_PATH, null);
    }

    // Simple.tab is a basic tab
    String tabXml = FileUtils.getTestDataFileContents("norvora/util/client/render/component/Simple.tab");
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document doc;
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      doc = builder.parse(new InputSource(new StringReader(tabXml)));
    } catch (Exception e) {
      throw new ClientException(-132000, this.getClass().getName(),
          e);
    }

    setConfigProperty("tab-id", "o3tabid");
    setStyleName("tab-details");
    setPathRawValue(TAB_CONFIG_PATH, doc);

    // These parameter values repeat those in testSimpleTab, so callers of setData only need to set
    // the layout paths themselves.
    setPathValue(ClientPaths.PARAM_PATH + "/o3pid", "Person_home");
    setPathValue(ClientPaths.PARAM_PATH + "/o3tabid", "TAB");
    setPathValues(ClientPaths.TAB_LAYOUT_PATH + "/parameters[TAB][]", "id");
    setPathValues(ClientPaths.PARAM_PATH + "/id", "empty");
  }
  
  
  /**
   * {@inheritDoc }
   */
  @Override
  protected Class getRendererClass() {
    // Names TabRenderer as the renderer class for this test case.
    return TabRenderer.class;
  }

}
