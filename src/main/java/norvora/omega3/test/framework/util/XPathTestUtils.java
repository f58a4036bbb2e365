package norvora.omega3.test.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathExpressionException;

import org.jaxen.JaxenException;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath helpers for tests, on Jaxen, which reads each DOM text node as a node
 * of its own and offers <code>ends-with</code>. A document fragment is read
 * through an element that holds copies of its children, so that paths
 * relative to the fragment reach them.
 */
public final class XPathTestUtils {

  /**
   * All members are static, so the class has no instances.
   */
  private XPathTestUtils() {
  }

  /**
   * Selects the first node an expression selects.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the node, or <code>null</code> if none is selected
   * @throws XPathExpressionException if the expression is not valid
   */
  public static Node selectSingle(String xpath, Node context)
    throws XPathExpressionException {

    NodeList nodes = selectNodes(xpath, context);
    // An empty selection gives null rather than an exception; otherwise the first node in the
    // order Jaxen returns.
    return nodes.getLength() == 0 ? null : nodes.item(0);
  }

  /**
   * Selects the nodes an expression selects.
   *
   * @param xpath the expression, which must select nodes
   * @param context the context node
   * @return the nodes, in document order
   * @throws XPathExpressionException if the expression is not valid or does
   *           not select nodes
   */
  public static NodeList selectNodes(String xpath, Node context)
    throws XPathExpressionException {

    final List<Node> nodes = new ArrayList<Node>();
    try {
      // The call to compile runs before contextOf, so a null context is rejected before contextOf
      // would dereference it.
      for (Object item : compile(xpath, context).selectNodes(contextOf(context))) {
        // Numbers, strings and booleans are rejected rather than converted to nodes.
        if (!(item instanceof Node)) {
          throw new XPathExpressionException("Not a node set: " + xpath);
        }
        nodes.add((Node) item);
      }
    } catch (JaxenException e) {
      throw new XPathExpressionException(e);
    }
    // The list is a snapshot: unlike a live DOM NodeList, it does not follow later changes to the
    // document.
    return new NodeList() {
      public Node item(int index) {
        // An index at or past the end gives null, as NodeList asks.
        return index < nodes.size() ? nodes.get(index) : null;
      }

      public int getLength() {
        return nodes.size();
      }
    };
  }

  /**
   * Evaluates an expression as a string.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the string value
   * @throws XPathExpressionException if the expression is not valid
   */
  public static String evaluateString(String xpath, Node context)
    throws XPathExpressionException {

    try {
      return compile(xpath, context).stringValueOf(contextOf(context));
    } catch (JaxenException e) {
      throw new XPathExpressionException(e);
    }
  }

  /**
   * Evaluates an expression as a boolean.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the boolean value
   * @throws XPathExpressionException if the expression is not valid
   */
  public static boolean evaluateBoolean(String xpath, Node context)
    throws XPathExpressionException {

    try {
      return compile(xpath, context).booleanValueOf(contextOf(context));
    } catch (JaxenException e) {
      throw new XPathExpressionException(e);
    }
  }

  /**
   * Loads an XML document from the class path.
   *
   * @param resourcePath the resource path, with or without a leading "/"
   * @return the document, parsed with namespaces
   * @throws Exception if the resource is absent or cannot be parsed
   */
  public static Document getResourceAsDocument(String resourcePath) throws Exception {

    // ClassLoader.getResource takes names without a leading "/", so "/a.xml" and "a.xml" name the
    // same resource.
    String path = resourcePath.startsWith("/") ? resourcePath.substring(1) : resourcePath;
    URL url = XPathTestUtils.class.getClassLoader().getResource(path);
    if (url == null) {
      throw new IOException("Resource not found on the class path: " + resourcePath);
    }
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Keeps namespace URIs, so expressions on prefixed names can match.
    factory.setNamespaceAware(true);
    InputStream in = url.openStream();
    try {
      // The URL is passed as the system ID so that relative references in the document resolve
      // against the resource's location.
      return factory.newDocumentBuilder().parse(in, url.toExternalForm());
    } finally {
      // Closes the stream whether parsing succeeds or fails.
      in.close();
    }
  }

  private static DOMXPath compile(String xpath, Node context)
    throws XPathExpressionException {

    // A missing expression or context gives an XPathExpressionException rather than a
    // NullPointerException.
    if (xpath == null || context == null) {
      throw new XPathExpressionException("No expression or context node: " + xpath);
    }
    try {
      return new DOMXPath(xpath);
    } catch (JaxenException e) {
      throw new XPathExpressionException(e);
    }
  }

  /**
   * Gives the node to evaluate against: for a document fragment, an element
   * holding copies of its children.
   */
  private static Node contextOf(Node context) {

    if (!(context instanceof DocumentFragment)) {
      return context;
    }
    // The holder is never inserted anywhere, so the document is not changed.
    Element holder = context.getOwnerDocument().createElement("fragment");
    for (Node child = context.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Appending the children themselves would move them out of the fragment and cut the loop
      // short at the first getNextSibling, so each one is cloned with its subtree.
      holder.appendChild(child.cloneNode(true));
    }
    return holder;
  }

}
