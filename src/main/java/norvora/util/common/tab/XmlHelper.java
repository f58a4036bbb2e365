package norvora.util.common.tab;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for the XML of the tab and application configuration.
 */
public final class XmlHelper {

  private XmlHelper() {
  }

  /**
   * Serialises a node to UTF-8 XML.
   *
   * @param node the node, usually a document
   * @return the XML bytes
   * @throws TransformerException if the node cannot be serialised
   */
  public static byte[] serialize(Node node) throws TransformerException {

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node),
      new StreamResult(out));
    return out.toByteArray();
  }

  /**
   * Gets the child elements of an element that have a local name.
   *
   * @param parent the element
   * @param localName the local name
   * @return the children, in order
   */
  public static List<Element> getChildElements(Element parent, String localName) {

    List<Element> children = new ArrayList<Element>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && localName.equals(localNameOf(child))) {
        children.add((Element) child);
      }
    }
    return children;
  }

  private static String localNameOf(Node node) {
    return node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
  }

}
