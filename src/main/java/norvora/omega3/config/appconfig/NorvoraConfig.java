package norvora.omega3.config.appconfig;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The application configuration, read from its XML document: each setting is
 * the text of an element named for it, such as
 * <code>&lt;STATIC_CONTENT_SERVER_URL&gt;</code>. One configuration is in
 * force at a time.
 */
public final class NorvoraConfig {

  /** The configuration in force, or <code>null</code>. */
  private static NorvoraConfig norvoraConfigInstance;

  private final Document document;

  private NorvoraConfig(Document document) {
    this.document = document;
  }

  /**
   * Gets the configuration in force.
   *
   * @return the configuration, or <code>null</code> if none has been read
   */
  public static synchronized NorvoraConfig getInstance() {
    return norvoraConfigInstance;
  }

  /**
   * Reads a configuration and puts it in force, in place of the one before.
   *
   * @param in the XML document of the configuration
   * @return the configuration
   * @throws IllegalArgumentException if the document cannot be read
   */
  public static synchronized NorvoraConfig getInstance(InputStream in) {

    try {
      norvoraConfigInstance = new NorvoraConfig(
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
    } catch (Exception e) {
      throw new IllegalArgumentException("The application configuration cannot be read.", e);
    }
    return norvoraConfigInstance;
  }

  /**
   * Gets the URL of the server that serves the application's static content,
   * such as its images.
   *
   * @return the URL, or <code>null</code> if the content is served with the
   *         application
   */
  public String getStaticContentServerURL() {
    return getSetting("STATIC_CONTENT_SERVER_URL");
  }

  /**
   * Gets the trimmed text of the first element named for a setting, or
   * <code>null</code> if there is none.
   */
  private String getSetting(String name) {

    NodeList elements = document.getElementsByTagName(name);
    return elements.getLength() == 0 ? null : elements.item(0).getTextContent().trim();
  }

}
