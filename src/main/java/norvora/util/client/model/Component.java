package norvora.util.client.model;

import norvora.util.common.path.Path;

import java.util.List;
import java.util.Map;

/**
 * A component of the page model: a field, a container or a plain component
 * such as a label or an action control.
 */
public interface Component {

  /**
   * Gets the title.
   *
   * @return the title, or <code>null</code>
   */
  String getTitle();

  /**
   * Gets the title held as a text, which may come from data.
   *
   * @return the title text, or <code>null</code>
   */
  Text getTitleText();

  /**
   * Gets the description.
   *
   * @return the description, or <code>null</code>
   */
  String getDescription();

  /**
   * Gets the description held as a text, which may come from data.
   *
   * @return the description text, or <code>null</code>
   */
  Text getDescriptionText();

  /**
   * Gets the ID.
   *
   * @return the ID, or <code>null</code>
   */
  String getID();

  /**
   * Gets the name.
   *
   * @return the name, or <code>null</code>
   */
  String getName();

  /**
   * Gets the path of the link target, such as the page an action opens.
   *
   * @return the path, or <code>null</code>
   */
  Path getLinkTarget();

  /**
   * Gets the parameters of the link, by name, each with the path of its
   * value, in the order they were set.
   *
   * @return the link parameters
   */
  Map<String, Path> getLinkParameters();

  /**
   * Gets the connectors: the pairs of paths that data is copied between.
   *
   * @return the connectors, in the order they were set
   */
  List<Connector> getConnectors();

  /**
   * Gets the parameters.
   *
   * @return the parameters
   */
  Parameters getParameters();

  /**
   * Gets the name of the style that renders the component.
   *
   * @return the style name, or <code>null</code>
   */
  String getStyle();

  /**
   * Gets the object that the application attached to the component.
   *
   * @return the user object, or <code>null</code>
   */
  Object getUserObject();

}
