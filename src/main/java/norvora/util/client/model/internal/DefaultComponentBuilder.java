package norvora.util.client.model.internal;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.Text;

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
  public void setUserObject(Object userObject) {
    prototype.setUserObject(userObject);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public T getComponent() {
    return (T) prototype.clone();
  }

}
