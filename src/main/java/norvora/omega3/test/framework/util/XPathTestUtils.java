package norvora.omega3.test.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XPath helpers for tests. Expressions are evaluated with the JDK XPath
 * engine against any context node, including a document fragment, so
 * relative expressions such as <code>div[1]/span</code> work on rendered
 * fragments. The XPath 2.0 function <code>ends-with</code> is supplied too.
 */
public final class XPathTestUtils {

  /** One XPath object per thread, as XPath objects are not thread-safe. */
  private static final ThreadLocal<XPath> XPATH = new ThreadLocal<XPath>() {
    @Override
    protected XPath initialValue() {
      return XPathFactory.newInstance().newXPath();
    }
  };

  /** The prefix given to the functions that XPath 1.0 lacks. */
  private static final String FUNCTIONS_PREFIX = "xpath2";

  /** A call of <code>ends-with</code>, which XPath 1.0 lacks. */
  private static final Pattern ENDS_WITH = Pattern.compile("(?<![\\w:.-])ends-with\\s*\\(");

  /** The functions that XPath 1.0 lacks: <code>ends-with</code>. */
  private static final Functions FUNCTIONS = new Functions();

  /**
   * Not to be instantiated.
   */
  private XPathTestUtils() {
    // Utility class.
  }

  /**
   * Returns the first node, in document order, selected by an expression.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the first selected node, or null if none is selected
   * @throws XPathExpressionException if the expression is invalid or does
   *           not select nodes
   */
  public static Node selectSingle(String xpath, Node context)
      throws XPathExpressionException {
    NodeList nodes = selectNodes(xpath, context);
    return nodes.getLength() == 0 ? null : nodes.item(0);
  }

  /**
   * Returns the nodes selected by an expression, in document order.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the selected nodes, never null
   * @throws XPathExpressionException if the expression is invalid or does
   *           not select nodes
   */
  public static NodeList selectNodes(String xpath, Node context)
      throws XPathExpressionException {
    return (NodeList) evaluate(xpath, context, XPathConstants.NODESET);
  }

  /**
   * Returns the XPath string value of an expression.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the string value, empty if nothing is selected
   * @throws XPathExpressionException if the expression is invalid
   */
  public static String evaluateString(String xpath, Node context)
      throws XPathExpressionException {
    return (String) evaluate(xpath, context, XPathConstants.STRING);
  }

  /**
   * Returns the XPath boolean value of an expression.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the boolean value
   * @throws XPathExpressionException if the expression is invalid
   */
  public static boolean evaluateBoolean(String xpath, Node context)
      throws XPathExpressionException {
    return ((Boolean) evaluate(xpath, context, XPathConstants.BOOLEAN))
        .booleanValue();
  }

  /**
   * Returns the XPath number value of an expression.
   *
   * @param xpath the expression
   * @param context the context node
   * @return the number value, NaN if it is not a number
   * @throws XPathExpressionException if the expression is invalid
   */
  public static double evaluateNumber(String xpath, Node context)
      throws XPathExpressionException {
    return ((Double) evaluate(xpath, context, XPathConstants.NUMBER))
        .doubleValue();
  }

  /**
   * Loads an XML document from the class path using a namespace-aware
   * parser.
   *
   * @param resourcePath the resource path, with or without a leading "/",
   *          for example <code>norvora/util/client/render/test.xml</code>
   * @return the parsed document
   * @throws IOException if the resource is absent or cannot be read
   * @throws Exception if the document cannot be parsed
   */
  public static Document getResourceAsDocument(String resourcePath)
      throws Exception {
    if (resourcePath == null) {
      throw new IOException("Resource path is null.");
    }
    String path = resourcePath;
    while (path.startsWith("/")) {
      path = path.substring(1);
    }
    URL url = null;
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader != null) {
      url = loader.getResource(path);
    }
    if (url == null) {
      loader = XPathTestUtils.class.getClassLoader();
      url = loader == null ? ClassLoader.getSystemResource(path)
          : loader.getResource(path);
    }
    if (url == null) {
      throw new IOException("Resource not found on the class path: "
          + resourcePath);
    }

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    InputStream in = url.openStream();
    try {
      InputSource source = new InputSource(in);
      source.setSystemId(url.toExternalForm());
      return builder.parse(source);
    } finally {
      in.close();
    }
  }

  /**
   * Evaluates an expression for a given result type.
   *
   * @param xpath the expression
   * @param context the context node
   * @param type the result type
   * @return the result
   * @throws XPathExpressionException if the expression is invalid
   */
  private static Object evaluate(String xpath, Node context, QName type)
      throws XPathExpressionException {
    if (xpath == null) {
      throw new XPathExpressionException("XPath expression is null.");
    }
    if (context == null) {
      throw new XPathExpressionException("Context node is null for: "
          + xpath);
    }
    XPath engine = XPATH.get();
    engine.reset();
    String expression = xpath;
    if (ENDS_WITH.matcher(xpath).find()) {
      engine.setNamespaceContext(FUNCTIONS);
      engine.setXPathFunctionResolver(FUNCTIONS);
      expression = ENDS_WITH.matcher(xpath).replaceAll(FUNCTIONS_PREFIX + ":ends-with(");
    }
    return engine.evaluate(expression, context, type);
  }

  /**
   * Supplies the XPath 2.0 function <code>ends-with(text, suffix)</code>,
   * which the JDK's XPath 1.0 engine lacks, under a namespace prefix.
   */
  private static final class Functions
      implements NamespaceContext, XPathFunctionResolver, XPathFunction {

    private static final String URI = "urn:norvora:xpath2-functions";

    public String getNamespaceURI(String prefix) {
      return FUNCTIONS_PREFIX.equals(prefix) ? URI : XMLConstants.NULL_NS_URI;
    }

    public String getPrefix(String namespaceURI) {
      return URI.equals(namespaceURI) ? FUNCTIONS_PREFIX : null;
    }

    public Iterator<String> getPrefixes(String namespaceURI) {
      return Collections.singletonList(getPrefix(namespaceURI)).iterator();
    }

    public XPathFunction resolveFunction(QName name, int arity) {
      return URI.equals(name.getNamespaceURI())
          && "ends-with".equals(name.getLocalPart()) && arity == 2 ? this
          : null;
    }

    @SuppressWarnings("rawtypes")
    public Object evaluate(List arguments) {
      return Boolean.valueOf(string(arguments.get(0)).endsWith(
          string(arguments.get(1))));
    }

    /** The XPath string value of an argument. */
    private static String string(Object argument) {
      if (argument instanceof NodeList) {
        NodeList nodes = (NodeList) argument;
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
      }
      if (argument instanceof Node) {
        return ((Node) argument).getTextContent();
      }
      return String.valueOf(argument);
    }
  }
}
