package norvora.util.client.tab;

import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.render.component.AppDefinitionXMLTags;
import norvora.util.common.tab.NavigationTabTree;
import norvora.util.common.tab.XmlHelper;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses a configuration document of the application into the object that
 * the client keeps of it. An application definition gives an
 * {@link ApplicationConfig}, a tab's navigation a {@link NavigationTabTree};
 * of a menu bar or a section shortcut panel the client keeps the document
 * itself.
 */
public class Handler implements AppDefinitionXMLTags {

  /** The root element of a navigation. */
  private static final String NAVIGATION = "navigation";

  /** The root elements of the kinds of document kept as they are. */
  private static final List<String> DOCUMENT_KINDS =
    Arrays.asList("menu", "section-shortcut-panel");

  private final String kind;

  private Object pojoObject;

  private Handler(String kind) {
    this.kind = kind;
  }

  /**
   * Gets the handler of a kind of configuration document.
   *
   * @param document a document of the kind
   * @return the handler
   */
  public static Handler getInstance(Document document) {

    Element root = document.getDocumentElement();
    // A document built without namespace awareness has no local name, so the node name, with any
    // prefix, decides the kind.
    return new Handler(root.getLocalName() == null ? root.getNodeName() : root.getLocalName());
  }

  /**
   * Parses a configuration document.
   *
   * @param in the document's XML
   * @throws Exception if it cannot be parsed
   */
  public void parse(InputStream in) throws Exception {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // The kind was fixed from the document given to getInstance, not from this one. Namespace
    // awareness makes the root's local name unprefixed here.
    factory.setNamespaceAware(true);
    Document document = factory.newDocumentBuilder().parse(in);
    if (NAVIGATION.equals(kind)) {
      pojoObject = NavigationTabTree.loadNavigationTree(document);
      return;
    }
    if (DOCUMENT_KINDS.contains(kind)) {
      pojoObject = document;
      return;
    }
    // Any root that is not a navigation or a kept kind is read as an application definition.
    Element root = document.getDocumentElement();
    ApplicationConfig config = new ApplicationConfig();
    config.setApplicationID(root.getAttribute("id"));
    config.setApplicationNode(root);
    // Only the first menu and the first search element are kept. If there is none, the node is
    // null.
    config.setApplicationMenuNode(first(XmlHelper.getChildElements(root, APPLICATION_MENU)));
    config.setApplicationSearchNode(first(XmlHelper.getChildElements(root, APPLICATION_SEARCH)));
    config.setSectionRefList(XmlHelper.getChildElements(root, SECTION_REF));
    pojoObject = config;
  }

  private static Element first(List<Element> elements) {
    // null, not an exception, when the element is absent.
    return elements.isEmpty() ? null : elements.get(0);
  }

  /**
   * Gets the object parsed.
   *
   * @return the object, or <code>null</code> before {@link #parse}
   */
  public Object getPOJOObject() {
    return pojoObject;
  }

}
