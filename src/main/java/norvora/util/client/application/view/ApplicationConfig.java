package norvora.util.client.application.view;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The configuration of an application as its components see it: the nodes
 * of its application definition.
 */
public class ApplicationConfig {

  private String applicationID;

  /**
   * Every node is null until it is set. The getters return the elements themselves, so changing
   * one changes the definition document.
   */
  private Element applicationNode;

  private Element applicationMenuNode;

  private Element applicationSearchNode;

  /**
   * Held as given, not copied: changes the caller makes to the list show here, and the getter
   * returns that same list.
   */
  private List<Element> sectionRefList;

  /**
   * Gets the application ID.
   *
   * @return the application ID
   */
  public String getApplicationID() {
    return applicationID;
  }

  /**
   * Sets the application ID.
   *
   * @param newApplicationID the application ID
   */
  public void setApplicationID(String newApplicationID) {
    applicationID = newApplicationID;
  }

  /**
   * Gets the root node of the application definition.
   *
   * @return the node
   */
  public Element getApplicationNode() {
    return applicationNode;
  }

  /**
   * Sets the root node of the application definition.
   *
   * @param node the node
   */
  public void setApplicationNode(Element node) {
    applicationNode = node;
  }

  /**
   * Gets the application menu node.
   *
   * @return the node, or <code>null</code>
   */
  public Element getApplicationMenuNode() {
    return applicationMenuNode;
  }

  /**
   * Sets the application menu node.
   *
   * @param node the node
   */
  public void setApplicationMenuNode(Element node) {
    applicationMenuNode = node;
  }

  /**
   * Gets the application search node.
   *
   * @return the node, or <code>null</code>
   */
  public Element getApplicationSearchNode() {
    return applicationSearchNode;
  }

  /**
   * Sets the application search node.
   *
   * @param node the node
   */
  public void setApplicationSearchNode(Element node) {
    applicationSearchNode = node;
  }

  /**
   * Gets the section reference nodes.
   *
   * @return the nodes
   */
  public List<Element> getSectionRefList() {
    return sectionRefList;
  }

  /**
   * Sets the section reference nodes.
   *
   * @param nodes the nodes
   */
  public void setSectionRefList(List<Element> nodes) {
    sectionRefList = nodes;
  }

}
