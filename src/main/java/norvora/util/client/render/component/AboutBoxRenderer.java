package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.tab.XmlHelper;
import norvora.util.dom.html2.HTMLUtils;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the about box: the product's name and version, its copyright and,
 * in a footer, its release, as the about document describes them. The
 * property <code>xml-config-location</code> names the document on the class
 * path. Each of its elements <code>product-name</code>,
 * <code>product-version</code>, <code>copyright</code> and
 * <code>release_version</code> gives its text by the key of one of the about box's
 * general resources (<code>key</code>, read with the client's data
 * accessor), followed by a literal <code>value</code>; a missing text is
 * shown as a space.
 */
public class AboutBoxRenderer extends AbstractApplicationComponentRenderer {

  private static final Path RESOURCES_PATH = ClientPaths.GENERAL_RESOURCES_PATH.extendPath(
    "norvora.util.client.config.about.AboutBox");

  private static final String LOCATION = "xml-config-location";

  /**
   * Checks that the about document is named.
   *
   * @return <code>true</code>
   * @throws PlugInException if it is not
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {
    // This only checks that the property is set. A missing or unreadable document shows up at
    // render time as ERR_CANNOT_RENDER.
    getRequiredProperty(LOCATION);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    // The document is read and parsed again on every render; nothing is cached.
    Element about = readAboutDocument();
    // The texts come from the application-wide accessor, not from the context, so
    // ClientDataAccessor.init must have run before any element with a key is rendered.
    DataAccessor resources = ClientDataAccessor.getInstance();
    Element content = appendElement(fragment, "div", null);
    content.setAttribute("id", "content");
    Element product = appendElement(content, "div", "product");
    appendText(product, "h1", "product-name", about, resources);
    appendText(product, "h2", "product-version", about, resources);
    appendText(content, "p", "copyright", about, resources);
    appendText(appendElement(content, "div", "footer"), "div", "release_version", about,
      resources);
  }

  /**
   * Reads the root element of the about document.
   */
  private Element readAboutDocument() throws ClientException {

    // This is a class loader lookup, so the location is a class path name given without a leading
    // slash.
    InputStream in = getClass().getClassLoader().getResourceAsStream(getProperty(LOCATION));
    if (in == null) {
      throw new ClientException(ERR_CANNOT_RENDER, getClass().getName());
    }
    try {
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in).getDocumentElement();
      } finally {
        // The stream is closed whether or not parsing succeeded; a failing close is reported the
        // same way as a parse failure.
        in.close();
      }
    } catch (Exception e) {
      throw new ClientException(ERR_CANNOT_RENDER, e, getClass().getName());
    }
  }

  /**
   * Appends an element showing the text of an element of the about document,
   * with the element's name as its class.
   */
  private static void appendText(Element parent, String name, String aboutElement,
    Element about, DataAccessor resources) throws DataAccessException {

    StringBuilder text = new StringBuilder();
    // Only the first matching child is used; any later ones are ignored.
    List<Element> found = XmlHelper.getChildElements(about, aboutElement);
    if (!found.isEmpty()) {
      String key = found.get(0).getAttribute("key");
      // DOM getAttribute returns "" for a missing attribute, so these length checks also cover
      // absence.
      if (key.length() > 0) {
        text.append(resources.get(RESOURCES_PATH.extendPath(key)));
      }
      String value = found.get(0).getAttribute("value");
      if (value.length() > 0) {
        // When both parts are present, they are joined by a space: key text "Release" and value
        // "A" give "Release A".
        text.append(text.length() == 0 ? "" : " ").append(value);
      }
    }
    Element element = appendElement(parent, name, aboutElement);
    // Each element is always written, with a single space when neither the key nor the value gave
    // any text.
    HTMLUtils.appendTextNode(element, text.length() == 0 ? " " : text.toString());
  }

}
