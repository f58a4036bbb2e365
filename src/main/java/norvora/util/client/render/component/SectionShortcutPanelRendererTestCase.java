package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.client.tab.Handler;
import norvora.util.client.util.FileUtils;
import norvora.util.common.path.Path;
import norvora.util.common.tab.ConfigType;
import norvora.util.common.tab.SectionShortcutPanelConfigValidator;
import norvora.util.common.tab.XmlHelper;
import norvora.util.common.useragent.UserAgent;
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
 * Tests the <code>SectionShortcutPanelRenderer</code>
 * <p>
 * The section shortcut panel is read from an XML file. The
 * <code>Handler</code> is then used to construct an internal section shortcut
 * model from the XML input, before finally being passed as input to the
 * <code>SectionShortcutPanelRenderer</code> during the render process
 */
public class SectionShortcutPanelRendererTestCase extends
    AbstractComponentRendererTestCase {

  // ___________________________________________________________________________
  /**
   * Sets a desktop user agent in the session before each test
   */
  @Override
  protected void setUp() throws Exception {
    // The base set-up runs first so the test context exists before any path value is written.
    super.setUp();
    // Every test starts with a desktop user agent in the session; testDesktopUA relies on this
    // default and testMobileUA replaces it.
    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[] {
        "session", "ua-session-key"
    }), new UserAgent(
        SAMPLE_DESKTOP_UA_STRING));
  }

  /**
   * Used by the super class to set up the initial expected generated HTML.
   *
   * @param fragment
   *          The outer DocumentFragment to contain our expected generated HTML
   * @throws Exception
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    cBuilder.setUserObject("TabTestHome");

    // The panel data must be in the model before rendering, stored under the same "TabTestHome" ID
    // the rendered component carries.
    setData("SectionShortcutPanel_Simple.xml");
    DocumentFragment contents = renderToFragment(cBuilder.getComponent());
    fragment.appendChild(contents);

    // JSP static content
    Node htmlNode = fragment.getOwnerDocument().getChildNodes().item(0);
    // The first child of the owner document is taken as the html element, and its children are
    // searched for head.
    NodeList children = htmlNode.getChildNodes();

    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);

      // The loop does not stop at the first match, so every head child gets its own style element.
      if (child.getNodeName().equals("head")) {
        Element headElement = (Element) child;

        Element style = (Element) fragment.getOwnerDocument().createElement(
            "style");
        style.setAttribute("type", "text/css");
        // The stylesheet goes into the document head, outside the rendered fragment, using paths
        // relative to the page.
        HTMLUtils
            .appendText(
                style,
                "@import \"../CDEJ/jscript/dojotk/dijit/themes/soria/soria.css\"; @import \"../CDEJ/jscript/dojotk/dojo/resources/dojo.css\";");

        headElement.appendChild(style);
      }
    }
  }

  // ___________________________________________________________________________
  /**
   * Tests the structure of the rendered accordion container
   */
  public void testAccordionContainer() throws Exception {
    setData("SectionShortcutPanel_Simple.xml");

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    cBuilder.setUserObject("TabTestHome");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Exactly one top-level div, the ExpandoPane that wraps the accordion.
    assertElementCount("Correct number of elements", fragment, "div", 1);
    assertXPathEquals("Correct number of elements", fragment,
        "div/@data-dojo-type", "norvora/layout/ExpandoPane");

    assertXPathEquals("Correct number of elements", fragment,
        "div/div/@data-dojo-type", "norvora/layout/AccordionContainer");
    assertElementCount("Correct number of attributes", fragment,
        "div/div/@*", 4);

    assertElementCount("Correct number of elements", fragment,
        "div/div/div", 1);

    assertElementCount("Correct number of elements", fragment,
        "div/div/div/ul", 1);

    // Five list items but only four links: the fourth item is a separator and has no anchor.
    assertElementCount("Correct number of elements", fragment,
        "div/div/div/ul/li", 5);

    assertElementCount("Correct number of elements", fragment,
        "div/div/div/ul/li/a", 4);
    assertXPathEquals("Incorrect class name on element", fragment,
        "div/div/div/ul/li[4]/@class", "shortcut-panel-separator");
    assertXPathEquals("Incorrect aria role value on element", fragment,
        "div/div/div/ul/li[4]/@role", "presentation");
    // The separator must be present with empty text.
    assertXPathEquals("Incorrect text value in element", fragment,
        "div/div/div/ul/li[4]/text()", "");


    // Sixteen attribute nodes in total across the four links, not sixteen per link.
    assertElementCount("Correct number of attributes", fragment,
        "div/div/div/ul/li/a/@*", 16);

    // XPath indexes start at 1, so div[1] is the first pane.
    testAccordionPane(fragment, "div/div/div[1]");

    testLandmarkRole(fragment);

    testAriaLabel(fragment);

    testSplitterAriaLabel(fragment);
  }

  /**
   * Tests AccordionPane
   */
  public void testAccordionPane(DocumentFragment fragment, String query)
      throws Exception {
    assertXPathEquals("Correct class attribute", fragment, query
        + "/@data-dojo-type", "dijit/layout/AccordionPane");
    assertElementCount("Correct number of attributes", fragment, query
        + "/@*", 5);
  }

  /**
   * Checks that the role of the div tag role is called with Region
   */
  public void testLandmarkRole(DocumentFragment fragment) throws Exception {
    assertXPathEquals("Check for role region", fragment, "div/@role",
        "region");

  }

  /**
   * Checks that the aria-labelledby attribute is empty
   */
  public void testAriaLabel(DocumentFragment fragment) throws Exception {
    assertXPathEquals("check for aria label ", fragment,
        "div/@aria-labelledby", "");
  }

  /**
   * Checks that the splitter aria label contains the splitter postfix text
   */
  public void testSplitterAriaLabel(DocumentFragment fragment)
      throws Exception {
    // "Splitter" is the postfix resource value that setData writes.
    assertXPathContains("check for splitter aria label ", fragment,
        "div/@splitterAriaLabel", "Splitter");
  }

  // ______________________________________________________________________________________
  /**
   * Create a Section Shortcut Panel object from the passed in filename and set
   * it as the value in the model object tree. If the filename is passed in as
   * <code>null</code> then set the object to <code>null</code>. Called by
   * each test case enforces that the data is set properly for each scenario.
   *
   * @param sspFilename
   *          The filename of the serialized shortcut panel file
   * @throws Exception
   */
  private void setData(String sspFilename) throws Exception {
    Path sectionShortcutPanelPath = null;
    // This component is built only to read its user object, which becomes the panel ID; it must
    // match the "TabTestHome" ID used by the rendering tests.
    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    cBuilder.setUserObject("TabTestHome");

    if (sspFilename != null) {
      String sppID = (String) cBuilder.getComponent().getUserObject();

      sectionShortcutPanelPath = SECTION_SHORTCUT_PANEL_PATH
          .extendPath(new String[] {
            sppID
          });
      // The file is read from a path relative to the working directory.
      String sspXml = FileUtils
          .getFileContents("src/test/resources/norvora/util/client/render/component/"
              + sspFilename);
      DocumentBuilder builder;
      Handler test;
      Document doc;
      try {
        // The parser validates against the SSP schema. Any parse or validation failure becomes
        // ClientException -132000 carrying this class name.
        builder = XmlHelper.createParser(ConfigType.SSP,
            new SectionShortcutPanelConfigValidator().getSchema());
        doc = builder.parse(new InputSource(new StringReader(sspXml)));

        // This makes test definitely assigned, because the getInstance call below can fail and
        // leave it unset.
        test = null;
      } catch (Exception e) {
        throw new ClientException(-132000, getClass().getName(), e);
      }
      // Any Throwable here leaves test null, and the raw DOM Document is stored instead of a model
      // object.
      try {
        test = Handler.getInstance(doc);
      } catch (Throwable t) {
        // no handler available; the parsed document is stored instead
      }

      if (test != null) {
        // The handler parses the serialized bytes of the validated document, and the resulting
        // object is what gets stored.
        test.parse(new ByteArrayInputStream(XmlHelper.serialize(doc)));
        setPathRawValue(sectionShortcutPanelPath, test.getPOJOObject());
      } else {
        setPathRawValue(sectionShortcutPanelPath, doc);
      }
    } else {
      setPathRawValue(sectionShortcutPanelPath, null);
    }
    // Both resource strings are set on every call. The splitter postfix "Splitter" is what
    // testSplitterAriaLabel looks for.
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[] {
      "shortcut.panel.toggle.alt"
    }), "Toggle");
    setPathValue(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(new String[] {
      "shortcut.panel.splitter.aria.label.postfix"
    }), "Splitter");
  }

  // ___________________________________________________________________________
  /**
   * Tests that no splitter is rendered if the user agent is a mobile device
   */
  public void testMobileUA() throws Exception {
    setData("SectionShortcutPanel_Simple.xml");
    // This replaces the desktop user agent from setUp and must happen before rendering to take
    // effect.
    setPathRawValue(ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(new String[] {
        "session", "ua-session-key"
    }), new UserAgent(
        SAMPLE_MOBILE_UA_STRING));

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    cBuilder.setUserObject("TabTestHome");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertXPathEquals("Splitter should not be used on a mobile device",
        fragment, "div/@splitter", "false");

  }

  // ___________________________________________________________________________
  /**
   * Tests if the splitter is enabled when a desktop user agent is used
   */
  public void testDesktopUA() throws Exception {
    setData("SectionShortcutPanel_Simple.xml");

    ComponentBuilder<?> cBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    cBuilder.setUserObject("TabTestHome");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    assertXPathEquals("Splitter should not be used on a mobile device",
        fragment, "div/@splitter", "true");
  }

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  protected Class<?> getRendererClass() {
    return SectionShortcutPanelRenderer.class;
  }

  // ___________________________________________________________________________
  /**
   * The section shortcut panel path
   */
  final private static Path SECTION_SHORTCUT_PANEL_PATH = ClientPaths.SECTION_SHORTCUT_PANEL_PATH;
  /**
   * Sample user agent string for a mobile device
   */

  final private static String SAMPLE_MOBILE_UA_STRING = "Mozilla/5.0 (iPad; U; CPU OS 4_3_5 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8L1 Safari/6533.18.5";

  /**
   * Sample user agent string for a desktop device
   */
  final private static String SAMPLE_DESKTOP_UA_STRING = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
}
