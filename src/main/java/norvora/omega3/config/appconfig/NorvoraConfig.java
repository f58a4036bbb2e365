package norvora.omega3.config.appconfig;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The Norvora configuration of the client application, read from its XML
 * document and kept for the application.
 */
public final class NorvoraConfig {

  private static NorvoraConfig norvoraConfigInstance;

  /** The root element of the configuration document. */
  private final Element root;

  private NorvoraConfig(Element root) {
    this.root = root;
  }

  /**
   * Gets the configuration the application keeps.
   *
   * @return the configuration, or <code>null</code> if none has been read
   */
  public static synchronized NorvoraConfig getInstance() {
    return norvoraConfigInstance;
  }

  /**
   * Reads a configuration document and keeps it as the application's
   * configuration.
   *
   * @param in the document
   * @return the configuration
   * @throws IOException if the document cannot be read
   * @throws SAXException if it is not well formed
   */
  public static synchronized NorvoraConfig getInstance(InputStream in)
    throws IOException, SAXException {

    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      norvoraConfigInstance = new NorvoraConfig(factory.newDocumentBuilder().parse(in)
        .getDocumentElement());
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
    return norvoraConfigInstance;
  }

}
