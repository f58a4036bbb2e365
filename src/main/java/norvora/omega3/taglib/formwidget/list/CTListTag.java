package norvora.omega3.taglib.formwidget.list;

import norvora.omega3.taglib.formwidget.FormTagSupport;

/**
 * The legacy code-table list tag. Its markup belonged to the old JSP widget
 * library, which is not rebuilt: this stand-in holds the attributes that the
 * legacy renderers set, and writes nothing.
 */
public class CTListTag extends FormTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * A text flag, "true" when set; null when the page leaves it out.
   */
  private String useDefaultCode;

  /**
   * These three repeat SourcedListTag's rows, allowBlankEntry and control, since neither class
   * extends the other; CTRadioGroupTag inherits them from here.
   */
  private String rows;

  private String allowBlankEntry;

  /**
   * Not checked against "DEFAULT" or any other kind; any text is kept.
   */
  private String control;

  /**
   * Gets whether an empty value shows the code table's default ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getUseDefaultCode() {
    return useDefaultCode;
  }

  /**
   * Sets whether an empty value shows the code table's default ("true").
   *
   * @param newUseDefaultCode the value
   */
  public void setUseDefaultCode(String newUseDefaultCode) {
    useDefaultCode = newUseDefaultCode;
  }

  /**
   * Gets the number of rows shown.
   *
   * @return the value, or <code>null</code>
   */
  public String getRows() {
    return rows;
  }

  /**
   * Sets the number of rows shown.
   *
   * @param newRows the value
   */
  public void setRows(String newRows) {
    rows = newRows;
  }

  /**
   * Gets whether a blank entry is offered ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getAllowBlankEntry() {
    return allowBlankEntry;
  }

  /**
   * Sets whether a blank entry is offered ("true").
   *
   * @param newAllowBlankEntry the value
   */
  public void setAllowBlankEntry(String newAllowBlankEntry) {
    allowBlankEntry = newAllowBlankEntry;
  }

  /**
   * Gets the kind of control ("DEFAULT"...).
   *
   * @return the value, or <code>null</code>
   */
  public String getControl() {
    return control;
  }

  /**
   * Sets the kind of control ("DEFAULT"...).
   *
   * @param newControl the value
   */
  public void setControl(String newControl) {
    control = newControl;
  }

}
