package norvora.util.client.model;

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
