package norvora.util.dom.html2;

import norvora.util.common.util.xml.HTMLSerializer;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers that build HTML elements and text in a DOM.
 */
public final class HTMLUtils {

  private HTMLUtils() {
  }

  /**
   * Creates an element in the document of a node.
   *
   * @param node a node of the document
   * @param name the element name
   * @return the new element, not yet appended
   */
  public static Element createElement(Node node, String name) {
    return document(node).createElement(name);
  }

  /**
   * Creates an element and appends it to a node.
   *
   * @param parent the node to append to
   * @param name the element name
   * @param cssClass the element's class, or <code>null</code> or empty for
   *          none
   * @return the new element
   */
  public static Element appendElement(Node parent, String name, String cssClass) {

    Element element = createElement(parent, name);
    // Null and empty both mean no class attribute.
    if (cssClass != null && cssClass.length() > 0) {
      element.setAttribute("class", cssClass);
    }
    parent.appendChild(element);
    return element;
  }

  /**
   * Appends a text node to a node.
   *
   * @param parent the node to append to
   * @param text the text
   */
  public static void appendTextNode(Node parent, String text) {
    parent.appendChild(document(parent).createTextNode(text));
  }

  /**
   * Appends text to an element or fragment.
   *
   * @param parent the element or fragment
   * @param text the text
   */
  public static void appendText(Node parent, String text) {
    appendTextNode(parent, text);
  }

  /**
   * Appends an element to a node as its markup, in a text that serialisers
   * write without escaping, so that an empty element keeps its end tag, as
   * a <code>textarea</code> must.
   *
   * @param parent the node to append to
   * @param element the element, not appended
   */
  public static void appendMarkup(Node parent, Element element) {

    String markup;
    try {
      markup = HTMLSerializer.toString(element, HTMLSerializer.Method.XHTML);
    } catch (IOException e) {
      // The checked exception is rethrown unchecked, so callers need no throws clause.
      throw new IllegalStateException(e);
    }
    Document document = document(parent);
    // These are the JAXP names for switching output escaping off and on. A transformer that
    // honours them writes the markup text as is; one that ignores them writes it escaped.
    parent.appendChild(document.createProcessingInstruction(
      "javax.xml.transform.disable-output-escaping", ""));
    parent.appendChild(document.createTextNode(markup));
    // Escaping must be switched back on, or text appended after this markup would also be written
    // unescaped.
    parent.appendChild(document.createProcessingInstruction(
      "javax.xml.transform.enable-output-escaping", ""));
  }

  private static Document document(Node node) {
    // A Document's own owner document is null, so a Document is used as itself.
    return node instanceof Document ? (Document) node : node.getOwnerDocument();
  }

}
