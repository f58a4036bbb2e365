package norvora.omega3.taglib;

/**
 * The base of the legacy tags whose HTML element runs scripts on events.
 */
public abstract class HTMLAttributesTagSupport extends NorvoraTagSupport {

  /**
   * TagSupport is serializable; a changed value would stop older serialized forms from reading
   * back.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Field and accessor names follow the HTML attributes in lower case, so setOnblur gives the bean
   * property "onblur" that a page sets.
   */
  private String onblur;

  private String onchange;

  private String onclick;

  private String onfocus;

  private String onkeypress;

  private String onmouseover;

  private String ondblclick;

  /**
   * Gets the script run when the element loses the focus.
   *
   * @return the value, or <code>null</code>
   */
  public String getOnblur() {
    // Null until the page sets the attribute; no default is supplied here.
    return onblur;
  }

  /**
   * Sets the script run when the element loses the focus.
   *
   * @param newOnblur the value
   */
  public void setOnblur(String newOnblur) {
    // The script text is kept as written; nothing here checks it.
    onblur = newOnblur;
  }

  /**
   * Gets the script run when the value changes.
   *
   * @return the value, or <code>null</code>
   */
  public String getOnchange() {
    return onchange;
  }

  /**
   * Sets the script run when the value changes.
   *
   * @param newOnchange the value
   */
  public void setOnchange(String newOnchange) {
    onchange = newOnchange;
  }

  /**
   * Gets the script run when the element is clicked.
   *
   * @return the value, or <code>null</code>
   */
  public String getOnclick() {
    return onclick;
  }

  /**
   * Sets the script run when the element is clicked.
   *
   * @param newOnclick the value
   */
  public void setOnclick(String newOnclick) {
    onclick = newOnclick;
  }

  /**
   * Gets the script run when the element gets the focus.
   *
   * @return the value, or <code>null</code>
   */
  public String getOnfocus() {
    return onfocus;
  }

  /**
   * Sets the script run when the element gets the focus.
   *
   * @param newOnfocus the value
   */
  public void setOnfocus(String newOnfocus) {
    onfocus = newOnfocus;
  }

  /**
   * Gets the script run when a key is pressed.
   *
   * @return the value, or <code>null</code>
   */
  public String getOnkeypress() {
    return onkeypress;
  }

  /**
   * Sets the script run when a key is pressed.
   *
   * @param newOnkeypress the value
   */
  public void setOnkeypress(String newOnkeypress) {
    onkeypress = newOnkeypress;
  }

  /**
   * Gets the script run when the mouse moves over the element.
   *
   * @return the value, or <code>null</code>
   */
  public String getOnmouseover() {
    return onmouseover;
  }

  /**
   * Sets the script run when the mouse moves over the element.
   *
   * @param newOnmouseover the value
   */
  public void setOnmouseover(String newOnmouseover) {
    onmouseover = newOnmouseover;
  }

  /**
   * Gets the script run when the element is double-clicked.
   *
   * @return the value, or <code>null</code>
   */
  public String getOndblclick() {
    return ondblclick;
  }

  /**
   * Sets the script run when the element is double-clicked.
   *
   * @param newOndblclick the value
   */
  public void setOndblclick(String newOndblclick) {
    ondblclick = newOndblclick;
  }

}
