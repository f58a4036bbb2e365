package norvora.omega3.taglib;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The base of the legacy JSP tags that show or edit a data item: where its
 * value is read from and written to, and its domain. The attributes are the
 * ones the legacy renderers set.
 */
public abstract class NorvoraTagSupport extends BodyTagSupport {

  /**
   * TagSupport is serializable; the value stays 1 so that stored forms still read back.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Every attribute is held as the page's text, flags included, and is null when absent; nothing
   * here converts or checks it.
   */
  private String sourceParameter;

  private String sourceBean;

  private String sourceField;

  /**
   * Kept as text, so "TRUE" and "true" are different values here.
   */
  private String useLoop;

  private String targetBean;

  /**
   * The bean and its field are set separately and never checked as a pair; the same holds for the
   * source and selection pairs.
   */
  private String targetField;

  private String selectionSourceBean;

  private String selectionSourceField;

  private String domain;

  /**
   * Gets the page parameter the value is read from.
   *
   * @return the value, or <code>null</code>
   */
  public String getSourceParameter() {
    return sourceParameter;
  }

  /**
   * Sets the page parameter the value is read from.
   *
   * @param newSourceParameter the value
   */
  public void setSourceParameter(String newSourceParameter) {
    // Each setter only stores its value, so the container may set the attributes in any order.
    sourceParameter = newSourceParameter;
  }

  /**
   * Gets the server-interface bean the value is read from.
   *
   * @return the value, or <code>null</code>
   */
  public String getSourceBean() {
    return sourceBean;
  }

  /**
   * Sets the server-interface bean the value is read from.
   *
   * @param newSourceBean the value
   */
  public void setSourceBean(String newSourceBean) {
    sourceBean = newSourceBean;
  }

  /**
   * Gets the field of the source bean.
   *
   * @return the value, or <code>null</code>
   */
  public String getSourceField() {
    return sourceField;
  }

  /**
   * Sets the field of the source bean.
   *
   * @param newSourceField the value
   */
  public void setSourceField(String newSourceField) {
    sourceField = newSourceField;
  }

  /**
   * Gets whether the source field is a list, each item shown ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getUseLoop() {
    return useLoop;
  }

  /**
   * Sets whether the source field is a list, each item shown ("true").
   *
   * @param newUseLoop the value
   */
  public void setUseLoop(String newUseLoop) {
    useLoop = newUseLoop;
  }

  /**
   * Gets the server-interface bean the value is written to.
   *
   * @return the value, or <code>null</code>
   */
  public String getTargetBean() {
    return targetBean;
  }

  /**
   * Sets the server-interface bean the value is written to.
   *
   * @param newTargetBean the value
   */
  public void setTargetBean(String newTargetBean) {
    targetBean = newTargetBean;
  }

  /**
   * Gets the field of the target bean.
   *
   * @return the value, or <code>null</code>
   */
  public String getTargetField() {
    return targetField;
  }

  /**
   * Sets the field of the target bean.
   *
   * @param newTargetField the value
   */
  public void setTargetField(String newTargetField) {
    targetField = newTargetField;
  }

  /**
   * Gets the bean the selected value is read from.
   *
   * @return the value, or <code>null</code>
   */
  public String getSelectionSourceBean() {
    return selectionSourceBean;
  }

  /**
   * Sets the bean the selected value is read from.
   *
   * @param newSelectionSourceBean the value
   */
  public void setSelectionSourceBean(String newSelectionSourceBean) {
    selectionSourceBean = newSelectionSourceBean;
  }

  /**
   * Gets the field of the selection source bean.
   *
   * @return the value, or <code>null</code>
   */
  public String getSelectionSourceField() {
    return selectionSourceField;
  }

  /**
   * Sets the field of the selection source bean.
   *
   * @param newSelectionSourceField the value
   */
  public void setSelectionSourceField(String newSelectionSourceField) {
    selectionSourceField = newSelectionSourceField;
  }

  /**
   * Gets the name of the value's domain.
   *
   * @return the value, or <code>null</code>
   */
  public String getDomain() {
    return domain;
  }

  /**
   * Sets the name of the value's domain.
   *
   * @param newDomain the value
   */
  public void setDomain(String newDomain) {
    domain = newDomain;
  }

}
