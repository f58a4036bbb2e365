package norvora.util.client.model;

import norvora.util.common.path.Path;

/**
 * An item of the page's form: a field that the user edits, with what the
 * form needs to check and submit it.
 */
public class FormItem {

  private final Path targetPath;

  private final String label;

  private final String domainName;

  private final boolean mandatory;

  /**
   * The only field that can change after creation. It stays null until setID is called.
   */
  private String id;

  /**
   * Creates a form item.
   *
   * @param targetPath the path the value is written to
   * @param label the label shown for the field
   * @param domainName the name of the field's domain
   * @param mandatory whether a value is required
   */
  public FormItem(Path targetPath, String label, String domainName, boolean mandatory) {
    this.targetPath = targetPath;
    this.label = label;
    this.domainName = domainName;
    this.mandatory = mandatory;
  }

  /**
   * Gets the path the value is written to.
   *
   * @return the path
   */
  public Path getTargetPath() {
    return targetPath;
  }

  /**
   * Gets the label.
   *
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * Gets the name of the field's domain.
   *
   * @return the domain name
   */
  public String getDomainName() {
    return domainName;
  }

  /**
   * Tells whether a value is required.
   *
   * @return <code>true</code> if it is
   */
  public boolean isMandatory() {
    return mandatory;
  }

  /**
   * Gets the ID of the HTML control that edits the item.
   *
   * @return the ID, or <code>null</code> if it is not known
   */
  public String getID() {
    return id;
  }

  /**
   * Sets the ID of the HTML control that edits the item.
   *
   * @param newID the ID
   */
  public void setID(String newID) {
    // Not checked; a later call replaces the ID.
    id = newID;
  }

}
