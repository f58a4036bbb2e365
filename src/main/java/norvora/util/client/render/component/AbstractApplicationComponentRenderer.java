package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.tab.ApplicationConfigUtils;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The base of the renderers of the components of the application frame,
 * such as its banner, menu and sections. The components of an application
 * hold its {@link ApplicationConfig} as their user object.
 */
public abstract class AbstractApplicationComponentRenderer
  extends AbstractComponentRenderer<Component> {

  /** Message: the component cannot be rendered. */
  protected static final int ERR_CANNOT_RENDER = -132000;

  /**
   * Gets the application configuration that a component holds.
   *
   * @param component the component
   * @return the configuration
   * @throws ClientException if the component holds none
   */
  protected ApplicationConfig getApplicationConfig(Component component) throws ClientException {

    // instanceof is false for null, so a missing user object is reported in the same way as one of
    // another type.
    if (!(component.getUserObject() instanceof ApplicationConfig)) {
      throw new ClientException(ERR_CANNOT_RENDER, getClass().getName());
    }
    return (ApplicationConfig) component.getUserObject();
  }

  /**
   * Renders a part of the application frame: a component of the part's
   * style holding the application configuration.
   *
   * @param style the style of the part
   * @param config the application configuration
   * @param parent the node to append the part to
   * @param context the renderer context
   * @param contract the contract of the component being rendered
   * @throws ClientException if the part cannot be rendered
   * @throws DataAccessException if its data cannot be read
   * @throws PlugInException if a plug-in fails
   */
  protected void renderPart(String style, ApplicationConfig config, Node parent,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    ComponentBuilder<Component> builder = ComponentBuilderFactory.createComponentBuilder();
    builder.setStyle(style);
    builder.setUserObject(config);
    // The part is rendered into a detached fragment and appended only after rendering returns, so
    // if it fails the parent is left unchanged.
    DocumentFragment part = parent.getOwnerDocument().createDocumentFragment();
    context.render(builder.getComponent(), part, contract.createSubcontract());
    parent.appendChild(part);
  }

  /**
   * Gets a text of the client's resources.
   *
   * @param data the data accessor
   * @param key the key of the text
   * @return the text
   * @throws DataAccessException if the text cannot be read
   */
  protected static String getClientText(DataAccessor data, String key)
    throws DataAccessException {

    // The key is added to the client's resources path as a single step.
    return data.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
  }

  /**
   * Gets the value, in the application's property resources, of the key that
   * an attribute of an element of the application definition names.
   *
   * @param data the data accessor
   * @param config the application configuration
   * @param element the element
   * @param attribute the attribute
   * @return the value, or <code>null</code> if the attribute or the value is
   *         empty
   * @throws DataAccessException if the value cannot be read
   */
  protected static String getDefinitionText(DataAccessor data, ApplicationConfig config,
    Element element, String attribute) throws DataAccessException {

    String key = element.getAttribute(attribute);
    if (key.length() == 0) {
      return null;
    }
    String value = ApplicationConfigUtils.getProperty(data, config.getApplicationID(), key);
    // A blank value counts as missing, but a value with some text is returned untrimmed.
    return value == null || value.trim().length() == 0 ? null : value;
  }

  /**
   * Appends an element, with a class if one is given.
   *
   * @param parent the node to append to
   * @param name the element name
   * @param cssClass the class, or <code>null</code>
   * @return the element
   */
  protected static Element appendElement(Node parent, String name, String cssClass) {

    Element element = HTMLUtils.createElement(parent, name);
    if (cssClass != null) {
      element.setAttribute("class", cssClass);
    }
    parent.appendChild(element);
    return element;
  }

  /**
   * Gives the URL of a client page.
   *
   * @param pageID the page ID
   * @return the URL
   */
  protected static String getPageURL(String pageID) {
    // "Person_home" gives "Person_homePage.do", a relative URL that resolves against the current
    // page's folder.
    return pageID + "Page.do";
  }

  /**
   * Escapes a text for a single-quoted script string.
   *
   * @param text the text
   * @return the escaped text
   */
  protected static String jsEscape(String text) {
    // Backslashes are escaped first; doing the quotes first would double the backslashes added for
    // them. "it's" becomes "it\'s".
    return text.replace("\\", "\\\\").replace("'", "\\'");
  }

}
