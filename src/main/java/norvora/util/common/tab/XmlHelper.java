package norvora.util.common.tab;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Helpers for the XML of the tab and application configuration.
 */
public final class XmlHelper {

  private XmlHelper() {
  }

  /**
   * Creates a parser of a kind of configuration document: namespace-aware,
   * validating against the kind's schema, and failing on the first error or
   * warning.
   *
   * @param type the kind of document, named in the errors
   * @param schema the schema
   * @return the parser
   * @throws ParserConfigurationException if no such parser can be made
   */
  public static DocumentBuilder createParser(final ConfigType type, Schema schema)
    throws ParserConfigurationException {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Needed for schema validation and so that elements get local names.
    factory.setNamespaceAware(true);
    factory.setIgnoringComments(true);
    // Each document is validated against the schema while it is parsed.
    factory.setSchema(schema);
    DocumentBuilder parser = factory.newDocumentBuilder();
    parser.setErrorHandler(new ErrorHandler() {

      // Warnings are treated like errors, so anything the validator reports stops the parse.
      public void warning(SAXParseException e) throws SAXException {
        fatalError(e);
      }

      public void error(SAXParseException e) throws SAXException {
        fatalError(e);
      }

      public void fatalError(SAXParseException e) throws SAXException {
        // The message names the kind, such as NAV, and the parser's text; the parse exception is
        // kept as the cause.
        throw new SAXException("Invalid " + type + " document: " + e.getMessage(), e);
      }
    });
    return parser;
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
    // The default transformer copies the node unchanged and writes XML in its default encoding,
    // UTF-8.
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
      // Matches on local name only, so children in any namespace, or in none, are returned.
      if (child instanceof Element && localName.equals(localNameOf(child))) {
        children.add((Element) child);
      }
    }
    return children;
  }

  private static String localNameOf(Node node) {
    // A null local name means the node was built without namespace support; its node name, prefix
    // included, is used instead.
    return node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
  }

}
