package norvora.util.client.model.internal;

import norvora.util.client.model.Component;
import norvora.util.client.model.Connector;
import norvora.util.client.model.Parameters;
import norvora.util.client.model.Text;
import norvora.util.common.path.Path;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain component, and the base of the other components.
 */
public class DefaultComponent implements Component, Cloneable {

  private String title;

  private Text titleText;

  private String description;

  private Text descriptionText;

  private String id;

  private String name;

  private Path linkTarget;

  /**
   * Keeps the order in which names were first set. Setting an existing name again replaces its
   * value but keeps its position.
   */
  private Map<String, Path> linkParameters = new LinkedHashMap<String, Path>();

  private List<Connector> connectors = new ArrayList<Connector>();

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
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description.
   *
   * @param newDescription the description
   */
  public void setDescription(String newDescription) {
    description = newDescription;
  }

  /**
   * {@inheritDoc}
   */
  public Text getDescriptionText() {
    return descriptionText;
  }

  /**
   * Sets the description text.
   *
   * @param newDescriptionText the description text
   */
  public void setDescriptionText(Text newDescriptionText) {
    descriptionText = newDescriptionText;
  }

  /**
   * {@inheritDoc}
   */
  public String getID() {
    return id;
  }

  /**
   * Sets the ID.
   *
   * @param newID the ID
   */
  public void setID(String newID) {
    id = newID;
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name.
   *
   * @param newName the name
   */
  public void setName(String newName) {
    name = newName;
  }

  /**
   * {@inheritDoc}
   */
  public Path getLinkTarget() {
    return linkTarget;
  }

  /**
   * Sets the path of the link target.
   *
   * @param newLinkTarget the path
   */
  public void setLinkTarget(Path newLinkTarget) {
    linkTarget = newLinkTarget;
  }

  /**
   * {@inheritDoc}
   */
  public Map<String, Path> getLinkParameters() {
    // Returns the live map; changes made through it change the component.
    return linkParameters;
  }

  /**
   * {@inheritDoc}
   */
  public List<Connector> getConnectors() {
    // Returns the live list; the builder appends to it directly.
    return connectors;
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
   * Copies the component, with its own parameters, link parameters and
   * connectors.
   *
   * @return the copy
   */
  @Override
  public DefaultComponent clone() {

    try {
      // super.clone copies every field by reference, so titles, texts, paths, the style and the
      // user object are shared with the copy.
      DefaultComponent copy = (DefaultComponent) super.clone();
      // The three collections get copies of their own, so adding to one component's collections
      // never reaches the other. The Connector and Path objects inside them are still shared.
      copy.parameters = (Parameters) parameters.clone();
      copy.linkParameters = new LinkedHashMap<String, Path>(linkParameters);
      copy.connectors = new ArrayList<Connector>(connectors);
      return copy;
    } catch (CloneNotSupportedException e) {
      // Not expected, since the class implements Cloneable.
      throw new IllegalStateException(e);
    }
  }

}
