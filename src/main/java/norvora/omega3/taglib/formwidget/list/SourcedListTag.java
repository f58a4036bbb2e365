package norvora.omega3.taglib.formwidget.list;

import norvora.omega3.taglib.formwidget.FormTagSupport;

/**
 * The legacy tag of a list whose options are read from a bean. Its markup
 * belonged to the old JSP widget library, which is not rebuilt: this stand-in
 * holds the attributes that the legacy renderers set, and writes nothing.
 */
public class SourcedListTag extends FormTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * The label bean and its field are set separately and never checked as a pair.
   */
  private String labelSourceBean;

  private String labelSourceField;

  /**
   * Same names as CTListTag's rows, allowBlankEntry and control, but separate fields, since both
   * classes extend FormTagSupport directly; setting one class's never touches the other's.
   */
  private String rows;

  /**
   * Text, not a number; the value is kept unparsed.
   */
  private String maxLength;

  /**
   * "true" as text; "TRUE" is a different value here.
   */
  private String multiple;

  private String allowBlankEntry;

  /**
   * Any text is kept; "DEFAULT" is only the named example.
   */
  private String control;

  /**
   * Gets the bean the option labels are read from.
   *
   * @return the value, or <code>null</code>
   */
  public String getLabelSourceBean() {
    return labelSourceBean;
  }

  /**
   * Sets the bean the option labels are read from.
   *
   * @param newLabelSourceBean the value
   */
  public void setLabelSourceBean(String newLabelSourceBean) {
    labelSourceBean = newLabelSourceBean;
  }

  /**
   * Gets the field of the label source bean.
   *
   * @return the value, or <code>null</code>
   */
  public String getLabelSourceField() {
    return labelSourceField;
  }

  /**
   * Sets the field of the label source bean.
   *
   * @param newLabelSourceField the value
   */
  public void setLabelSourceField(String newLabelSourceField) {
    labelSourceField = newLabelSourceField;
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
   * Gets the greatest length of an option's label.
   *
   * @return the value, or <code>null</code>
   */
  public String getMaxLength() {
    return maxLength;
  }

  /**
   * Sets the greatest length of an option's label.
   *
   * @param newMaxLength the value
   */
  public void setMaxLength(String newMaxLength) {
    maxLength = newMaxLength;
  }

  /**
   * Gets whether several options can be selected ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getMultiple() {
    return multiple;
  }

  /**
   * Sets whether several options can be selected ("true").
   *
   * @param newMultiple the value
   */
  public void setMultiple(String newMultiple) {
    multiple = newMultiple;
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
