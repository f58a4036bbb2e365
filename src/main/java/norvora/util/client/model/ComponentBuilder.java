package norvora.util.client.model;

import norvora.util.client.view.Style;
import norvora.util.common.path.Path;

/**
 * Builds components. Each call to {@link #getComponent} gives a new component
 * with the settings made so far; its parameters are those set since the
 * previous call.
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
   * Sets the description.
   *
   * @param description the description
   */
  void setDescription(String description);

  /**
   * Sets the description as a text, which takes the place of the plain
   * description.
   *
   * @param descriptionText the description text
   */
  void setDescriptionText(Text descriptionText);

  /**
   * Sets the ID.
   *
   * @param id the ID
   */
  void setID(String id);

  /**
   * Sets the name.
   *
   * @param name the name
   */
  void setName(String name);

  /**
   * Sets the path of the link target.
   *
   * @param linkTarget the path
   */
  void setLinkTarget(Path linkTarget);

  /**
   * Sets a parameter of the link.
   *
   * @param name the parameter name
   * @param valuePath the path of its value
   */
  void setLinkParameter(String name, Path valuePath);

  /**
   * Adds a connector.
   *
   * @param sourcePath the path data is copied from, or <code>null</code>
   * @param targetPath the path data is copied to, or <code>null</code>
   */
  void setConnector(Path sourcePath, Path targetPath);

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
   * Sets the style that renders the component.
   *
   * @param style the style
   */
  void setStyle(Style style);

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
