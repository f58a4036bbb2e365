package norvora.omega3.config.appconfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The configuration of the client application, read once from an XML
 * document: each element under the root is a setting, named by the element
 * and valued by its text.
 */
public final class NorvoraConfig {

  /** The setting that shows a check box selecting all the rows of a list. */
  private static final String ENABLE_SELECT_ALL_CHECKBOX = "ENABLE_SELECT_ALL_CHECKBOX";

  /** The configuration loaded, or <code>null</code>. */
  private static NorvoraConfig norvoraConfigInstance;

  /**
   * Keyed by element name; a name repeated in the document keeps its last value.
   */
  private final Map<String, String> settings = new HashMap<String, String>();

  private NorvoraConfig() {
  }

  /**
   * Gets the configuration loaded.
   *
   * @return the configuration, or <code>null</code> if none is loaded
   */
  public static synchronized NorvoraConfig getInstance() {
    return norvoraConfigInstance;
  }

  /**
   * Gets the configuration, loading it from a document if none is loaded.
   *
   * @param document the XML document
   * @return the configuration
   * @throws IOException if the document cannot be read
   */
  public static synchronized NorvoraConfig getInstance(InputStream document)
    throws IOException {

    // Only the first successful call parses; a later document is ignored, even if it differs. The
    // stream is not closed here.
    if (norvoraConfigInstance == null) {
      NorvoraConfig config = new NorvoraConfig();
      try {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(document).getDocumentElement();
        // Only the root's direct children become settings; text and comments between them are
        // skipped.
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
          if (node instanceof Element) {
            // getTextContent joins the text of nested elements too; the trim drops the white space
            // of the document's layout.
            config.settings.put(node.getNodeName(), node.getTextContent().trim());
          }
        }
      } catch (SAXException e) {
        // Parser failures are wrapped so that callers handle one exception type.
        throw new IOException(e);
      } catch (ParserConfigurationException e) {
        throw new IOException(e);
      }
      // Set only after a full parse, so a failed one leaves nothing loaded and the next call tries
      // again.
      norvoraConfigInstance = config;
    }
    return norvoraConfigInstance;
  }

  /**
   * Tells whether lists of several selections show a check box that selects
   * all their rows; "true" unless set otherwise.
   *
   * @return "true" or "false"
   */
  public String getEnableSelectAllCheckbox() {

    String value = settings.get(ENABLE_SELECT_ALL_CHECKBOX);
    // A value that is set is returned as written, trimmed, whatever it is.
    return value == null ? "true" : value;
  }

  /**
   * Gets the URL of the server of the static content, such as images.
   *
   * @return the URL, or <code>null</code> if the content is served by the
   *         application
   */
  public String getStaticContentServerURL() {
    return settings.get("STATIC_CONTENT_SERVER_URL");
  }

}
