package norvora.util.common.util.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * Writes a DOM node as XHTML or HTML markup. The output is compact: no XML
 * declaration, no indentation and no added whitespace. Text found between the
 * <code>javax.xml.transform.disable-output-escaping</code> and
 * <code>javax.xml.transform.enable-output-escaping</code> processing
 * instructions is written without escaping; those two instructions are not
 * written themselves.
 */
public final class HTMLSerializer {

  /**
   * The output method used when writing markup.
   */
  public enum Method {

    /**
     * XML syntax: empty elements are written <code>&lt;x/&gt;</code>, except
     * HTML elements that must not be self-closed, which are written
     * <code>&lt;x&gt;&lt;/x&gt;</code>.
     */
    XHTML,

    /**
     * HTML syntax: empty void elements are written <code>&lt;x&gt;</code>
     * with no end tag, all other elements get an end tag.
     */
    HTML
  }

  /** Target of the instruction that switches text escaping off. */
  private static final String PI_DISABLE_ESCAPING =
      "javax.xml.transform.disable-output-escaping";

  /** Target of the instruction that switches text escaping back on. */
  private static final String PI_ENABLE_ESCAPING =
      "javax.xml.transform.enable-output-escaping";

  /** Elements that are never written self-closed by the XHTML method. */
  private static final Set<String> NON_VOID_ELEMENTS = new HashSet<String>(
      Arrays.asList("script", "div", "span", "textarea", "a", "p", "td",
          "iframe", "ul", "ol", "select", "option", "label", "button", "table",
          "tr", "th", "h1", "h2", "h3", "h4", "h5", "h6", "title", "body",
          "head", "html", "i", "b", "em", "strong"));

  /** Elements written without an end tag by the HTML method. */
  private static final Set<String> VOID_ELEMENTS = new HashSet<String>(
      Arrays.asList("br", "img", "input", "meta", "link", "hr", "col", "area",
          "base", "param"));

  /** The output method in use. */
  private final Method method;

  /** The destination of the markup. */
  private final Writer out;

  /** Whether text is currently written without escaping. */
  private boolean rawText;

  /**
   * Creates a serialiser for one write operation.
   *
   * @param out the destination of the markup
   * @param method the output method
   */
  private HTMLSerializer(Writer out, Method method) {
    this.out = out;
    this.method = method;
  }

  /**
   * Serialises a node to a string using the XHTML method.
   *
   * @param node a document, document fragment, element or other node
   * @return the markup
   * @throws IOException if the markup cannot be written
   */
  public static String toString(Node node) throws IOException {
    return toString(node, Method.XHTML);
  }

  /**
   * Serialises a node to a string. A document is written as its document
   * element; a document fragment is written as all its children in order.
   *
   * @param node a document, document fragment, element or other node
   * @param method the output method
   * @return the markup
   * @throws IOException if the markup cannot be written
   */
  public static String toString(Node node, Method method) throws IOException {
    StringWriter writer = new StringWriter();
    writeTo(node, writer, method);
    return writer.toString();
  }

  /**
   * Serialises a node to a writer. A document is written as its document
   * element; a document fragment is written as all its children in order.
   * The writer is flushed but not closed.
   *
   * @param node a document, document fragment, element or other node
   * @param writer the destination of the markup
   * @param method the output method
   * @throws IOException if the writer fails
   */
  public static void writeTo(Node node, Writer writer, Method method)
      throws IOException {
    if (node == null) {
      throw new IllegalArgumentException("node must not be null");
    }
    if (writer == null) {
      throw new IllegalArgumentException("writer must not be null");
    }
    if (method == null) {
      throw new IllegalArgumentException("method must not be null");
    }
    // A new instance is used for each write, because rawText carries state from one node to the
    // next.
    new HTMLSerializer(writer, method).writeNode(node);
    // Flushed so a buffered writer passes on all the markup; closing is left to the caller.
    writer.flush();
  }

  /**
   * Writes any node.
   *
   * @param node the node
   * @throws IOException if the writer fails
   */
  private void writeNode(Node node) throws IOException {
    switch (node.getNodeType()) {
      case Node.DOCUMENT_NODE:
        // Only the root element is written: a doctype, comments or instructions outside it are
        // dropped, and a document without a root writes nothing.
        Element root = ((Document) node).getDocumentElement();
        if (root != null) {
          writeElement(root);
        }
        break;
      case Node.DOCUMENT_FRAGMENT_NODE:
      // An entity reference is written as its expansion, that is, its child nodes.
      case Node.ENTITY_REFERENCE_NODE:
        writeChildren(node);
        break;
      case Node.ELEMENT_NODE:
        writeElement((Element) node);
        break;
      case Node.TEXT_NODE:
      // CDATA is written as escaped text, not as a CDATA section; for example, <b> becomes
      // &lt;b&gt;.
      case Node.CDATA_SECTION_NODE:
        writeText(node.getNodeValue());
        break;
      case Node.COMMENT_NODE:
        // Comment text is written as it is, without escaping.
        out.write("<!--");
        out.write(node.getNodeValue());
        out.write("-->");
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        writeProcessingInstruction((ProcessingInstruction) node);
        break;
      case Node.ATTRIBUTE_NODE:
        // A lone attribute writes only its value, escaped like text, with double quotes left as
        // they are.
        writeEscaped(node.getNodeValue(), false);
        break;
      default:
        // Document types, entities and notations are not written.
        break;
    }
  }

  /**
   * Writes the children of a node in order.
   *
   * @param node the parent node
   * @throws IOException if the writer fails
   */
  private void writeChildren(Node node) throws IOException {
    for (Node child = node.getFirstChild(); child != null;
        child = child.getNextSibling()) {
      writeNode(child);
    }
  }

  /**
   * Writes an element, its attributes and its content.
   *
   * @param element the element
   * @throws IOException if the writer fails
   */
  private void writeElement(Element element) throws IOException {
    // The full node name, prefix included, is used in both tags; only the void checks use the
    // local name.
    String name = element.getNodeName();
    out.write('<');
    out.write(name);
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      // Namespace declarations are attributes in a namespace-aware DOM, so they are written here
      // too.
      Attr attribute = (Attr) attributes.item(i);
      out.write(' ');
      out.write(attribute.getName());
      out.write("=\"");
      // Double quotes are escaped as well, because the value sits inside double quotes.
      writeEscaped(attribute.getValue(), true);
      out.write('"');
    }

    // Lower-cased with English rules so that DIV or Br match the sets, and a locale such as
    // Turkish cannot change the letter i.
    String key = localName(element).toLowerCase(Locale.ENGLISH);
    // Empty means no child nodes at all; even one empty text node counts as content.
    boolean empty = !element.hasChildNodes();
    if (method == Method.HTML) {
      // HTML: the start tag is closed at once, and an empty void element, such as <br>, gets no
      // end tag. A void element with children still gets one.
      out.write('>');
      if (empty && VOID_ELEMENTS.contains(key)) {
        return;
      }
    } else {
      // XHTML: empty elements self-close, as in <br/>, except the listed ones, which are written
      // as <div></div> because HTML parsers read a self-closed div as an open tag.
      if (empty && !NON_VOID_ELEMENTS.contains(key)) {
        out.write("/>");
        return;
      }
      out.write('>');
    }
    writeChildren(element);
    out.write("</");
    out.write(name);
    out.write('>');
  }

  /**
   * Writes a processing instruction, or switches text escaping when it is
   * one of the escaping-control instructions.
   *
   * @param pi the processing instruction
   * @throws IOException if the writer fails
   */
  private void writeProcessingInstruction(ProcessingInstruction pi)
      throws IOException {
    String target = pi.getTarget();
    if (PI_DISABLE_ESCAPING.equals(target)) {
      // These two instructions are never written. They only switch how later text is written, and
      // the switch holds across element boundaries until the other one appears.
      rawText = true;
    } else if (PI_ENABLE_ESCAPING.equals(target)) {
      rawText = false;
    } else {
      out.write("<?");
      out.write(target);
      String data = pi.getData();
      // No space is written when there is no data, so the output is <?t?>.
      if (data != null && data.length() > 0) {
        out.write(' ');
        out.write(data);
      }
      out.write("?>");
    }
  }

  /**
   * Writes character data, escaped unless escaping is switched off.
   *
   * @param text the text
   * @throws IOException if the writer fails
   */
  private void writeText(String text) throws IOException {
    if (rawText) {
      // Null text writes nothing in either mode.
      if (text != null) {
        out.write(text);
      }
    } else {
      writeEscaped(text, false);
    }
  }

  /**
   * Writes text with markup characters replaced by entity references.
   *
   * @param text the text, may be null
   * @param quotes whether double quotes are escaped too
   * @throws IOException if the writer fails
   */
  private void writeEscaped(String text, boolean quotes) throws IOException {
    if (text == null) {
      return;
    }
    int length = text.length();
    int start = 0;
    for (int i = 0; i < length; i++) {
      String replacement;
      char c = text.charAt(i);
      // Only &, < and >, plus double quotes in attributes, are replaced; single quotes pass
      // through unchanged. For example, a<b&c gives a&lt;b&amp;c.
      if (c == '&') {
        replacement = "&amp;";
      } else if (c == '<') {
        replacement = "&lt;";
      } else if (c == '>') {
        replacement = "&gt;";
      } else if (c == '"' && quotes) {
        replacement = "&quot;";
      } else {
        continue;
      }
      // Writes the unchanged run before the replaced character in one call, then the replacement.
      out.write(text, start, i - start);
      out.write(replacement);
      start = i + 1;
    }
    // Writes what follows the last replaced character, or the whole text if none was replaced.
    out.write(text, start, length - start);
  }

  /**
   * Returns the name of an element without any prefix.
   *
   * @param element the element
   * @return the local name
   */
  private static String localName(Element element) {
    // Elements built without namespace support have no local name, so the prefix is cut from the
    // node name; for example, svg:rect gives rect.
    String name = element.getLocalName();
    if (name == null) {
      name = element.getNodeName();
      int colon = name.indexOf(':');
      if (colon >= 0) {
        name = name.substring(colon + 1);
      }
    }
    return name;
  }
}
