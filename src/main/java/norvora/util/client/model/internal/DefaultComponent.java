package norvora.util.client.model.internal;

import norvora.util.client.model.Component;
import norvora.util.client.model.Parameters;
import norvora.util.client.model.Text;

/**
 * A plain component, and the base of the other components.
 */
public class DefaultComponent implements Component, Cloneable {

  private String title;

  private Text titleText;

  private Parameters parameters = new Parameters();

  private String style;

  private Object userObject;

  /**
   * {@inheritDoc}
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the title.
   *
   * @param newTitle the title
   */
  public void setTitle(String newTitle) {
    title = newTitle;
  }

  /**
   * {@inheritDoc}
   */
  public Text getTitleText() {
    return titleText;
  }

  /**
   * Sets the title text.
   *
   * @param newTitleText the title text
   */
  public void setTitleText(Text newTitleText) {
    titleText = newTitleText;
  }

  /**
   * {@inheritDoc}
   */
  public Parameters getParameters() {
    return parameters;
  }

  /**
   * Sets a parameter.
   *
   * @param name the parameter name
   * @param value the value
   */
  public void setParameter(String name, String value) {
    parameters.put(name, value);
  }

  /**
   * {@inheritDoc}
   */
  public String getStyle() {
    return style;
  }

  /**
   * Sets the style name.
   *
   * @param newStyle the style name
   */
  public void setStyle(String newStyle) {
    style = newStyle;
  }

  /**
   * {@inheritDoc}
   */
  public Object getUserObject() {
    return userObject;
  }

  /**
   * Sets the user object.
   *
   * @param newUserObject the user object
   */
  public void setUserObject(Object newUserObject) {
    userObject = newUserObject;
  }

  /**
   * Copies the component, with its own parameters.
   *
   * @return the copy
   */
  @Override
  public DefaultComponent clone() {

    try {
      DefaultComponent copy = (DefaultComponent) super.clone();
      copy.parameters = (Parameters) parameters.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

}
