package norvora.omega3.taglib.formwidget;

/**
 * The legacy address tag. Its markup belonged to the old JSP widget library,
 * which is not rebuilt: this stand-in holds the attributes that the legacy
 * renderers set, and writes nothing.
 */
public class AddressTag extends FormTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * Held as text, such as "2"; it is not parsed here, so any text is accepted.
   */
  private String columns;

  /**
   * Not checked against "LABEL" or "FIELD"; any text is kept.
   */
  private String layout;

  /**
   * Text, not a boolean: "TRUE" and "true" are different values here.
   */
  private String mandatory;

  /**
   * Gets the number of columns of the address lines.
   *
   * @return the value, or <code>null</code>
   */
  public String getColumns() {
    return columns;
  }

  /**
   * Sets the number of columns of the address lines.
   *
   * @param newColumns the value
   */
  public void setColumns(String newColumns) {
    columns = newColumns;
  }

  /**
   * Gets the order of label and field ("LABEL", "FIELD").
   *
   * @return the value, or <code>null</code>
   */
  public String getLayout() {
    return layout;
  }

  /**
   * Sets the order of label and field ("LABEL", "FIELD").
   *
   * @param newLayout the value
   */
  public void setLayout(String newLayout) {
    layout = newLayout;
  }

  /**
   * Gets whether the address must be entered ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getMandatory() {
    return mandatory;
  }

  /**
   * Sets whether the address must be entered ("true").
   *
   * @param newMandatory the value
   */
  public void setMandatory(String newMandatory) {
    mandatory = newMandatory;
  }

}
