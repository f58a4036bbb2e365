package norvora.util.client.model.internal;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.Connector;
import norvora.util.client.model.Text;
import norvora.util.client.view.Style;
import norvora.util.common.path.Path;

/**
 * Builds components by copying a prototype that the settings are made on.
 *
 * @param <T> the type of component built
 */
public class DefaultComponentBuilder<T extends Component> implements ComponentBuilder<T> {

  private final DefaultComponent prototype;

  /**
   * Creates a builder.
   *
   * @param prototype the component the settings are made on
   */
  public DefaultComponentBuilder(DefaultComponent prototype) {
    this.prototype = prototype;
  }

  /**
   * Gets the component the settings are made on.
   *
   * @return the prototype
   */
  protected DefaultComponent getPrototype() {
    return prototype;
  }

  /**
   * {@inheritDoc} The title text is cleared.
   */
  public void setTitle(String title) {
    prototype.setTitle(title);
    prototype.setTitleText(null);
  }

  /**
   * {@inheritDoc}
   */
  public void setTitleText(Text titleText) {
    prototype.setTitleText(titleText);
  }

  /**
   * {@inheritDoc} The description text is cleared.
   */
  public void setDescription(String description) {
    prototype.setDescription(description);
    prototype.setDescriptionText(null);
  }

  /**
   * {@inheritDoc}
   */
  public void setDescriptionText(Text descriptionText) {
    prototype.setDescriptionText(descriptionText);
  }

  /**
   * {@inheritDoc}
   */
  public void setID(String id) {
    prototype.setID(id);
  }

  /**
   * {@inheritDoc}
   */
  public void setName(String name) {
    prototype.setName(name);
  }

  /**
   * {@inheritDoc}
   */
  public void setLinkTarget(Path linkTarget) {
    prototype.setLinkTarget(linkTarget);
  }

  /**
   * {@inheritDoc}
   */
  public void setLinkParameter(String name, Path valuePath) {
    prototype.getLinkParameters().put(name, valuePath);
  }

  /**
   * {@inheritDoc}
   */
  public void setConnector(Path sourcePath, Path targetPath) {
    prototype.getConnectors().add(new Connector(sourcePath, targetPath));
  }

  /**
   * {@inheritDoc}
   */
  public void setParameter(String name, String value) {
    prototype.setParameter(name, value);
  }

  /**
   * {@inheritDoc}
   */
  public void setStyle(String style) {
    prototype.setStyle(style);
  }

  /**
   * {@inheritDoc}
   */
  public void setStyle(Style style) {
    prototype.setStyle(style.getName());
  }

  /**
   * {@inheritDoc}
   */
  public void setUserObject(Object userObject) {
    prototype.setUserObject(userObject);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public T getComponent() {

    T component = (T) prototype.clone();
    prototype.getParameters().clear();
    return component;
  }

}
