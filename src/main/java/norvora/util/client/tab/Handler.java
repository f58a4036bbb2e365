package norvora.util.client.tab;

import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.render.component.AppDefinitionXMLTags;
import norvora.util.common.tab.XmlHelper;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses a configuration document of the application into the object that
 * the client keeps of it. An application definition gives an
 * {@link ApplicationConfig}.
 */
public class Handler implements AppDefinitionXMLTags {

  private Object pojoObject;

  /**
   * Gets the handler of a kind of configuration document.
   *
   * @param document a document of the kind
   * @return the handler
   */
  public static Handler getInstance(Document document) {
    return new Handler();
  }

  /**
   * Parses a configuration document.
   *
   * @param in the document's XML
   * @throws Exception if it cannot be parsed
   */
  public void parse(InputStream in) throws Exception {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
    ApplicationConfig config = new ApplicationConfig();
    config.setApplicationID(root.getAttribute("id"));
    config.setApplicationNode(root);
    config.setApplicationMenuNode(first(XmlHelper.getChildElements(root, APPLICATION_MENU)));
    config.setApplicationSearchNode(first(XmlHelper.getChildElements(root, APPLICATION_SEARCH)));
    config.setSectionRefList(XmlHelper.getChildElements(root, SECTION_REF));
    pojoObject = config;
  }

  private static Element first(List<Element> elements) {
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
