package norvora.util.client.model;

/**
 * Builds components. Each call to {@link #getComponent} gives a new component
 * with the settings made so far.
 *
 * @param <T> the type of component built
 */
public interface ComponentBuilder<T extends Component> {

  /**
   * Sets the title.
   *
   * @param title the title
   */
  void setTitle(String title);

  /**
   * Sets the title as a text, which takes the place of the plain title.
   *
   * @param titleText the title text
   */
  void setTitleText(Text titleText);

  /**
   * Sets a parameter.
   *
   * @param name the parameter name
   * @param value the value
   */
  void setParameter(String name, String value);

  /**
   * Sets the name of the style that renders the component.
   *
   * @param style the style name
   */
  void setStyle(String style);

  /**
   * Attaches an object of the application to the component.
   *
   * @param userObject the object
   */
  void setUserObject(Object userObject);

  /**
   * Builds a component.
   *
   * @return the component
   */
  T getComponent();

}
