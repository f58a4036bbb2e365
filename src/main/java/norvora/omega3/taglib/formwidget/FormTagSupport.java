package norvora.omega3.taglib.formwidget;

import norvora.omega3.taglib.HTMLAttributesTagSupport;

/**
 * The base of the legacy form widget tags: an input with a width.
 */
public abstract class FormTagSupport extends HTMLAttributesTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * Text, not a boolean, like the other flags.
   */
  private String useDomainDefault;

  /**
   * Read with widthUnits: "50" has no size until the units are known. The two are stored
   * separately and never checked together.
   */
  private String width;

  private String widthUnits;

  /**
   * Text, not a number; "1" is the value that gives the initial focus.
   */
  private String tabIndex;

  /**
   * Gets whether an empty value shows the domain's default ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getUseDomainDefault() {
    return useDomainDefault;
  }

  /**
   * Sets whether an empty value shows the domain's default ("true").
   *
   * @param newUseDomainDefault the value
   */
  public void setUseDomainDefault(String newUseDomainDefault) {
    useDomainDefault = newUseDomainDefault;
  }

  /**
   * Gets the width of the input.
   *
   * @return the value, or <code>null</code>
   */
  public String getWidth() {
    return width;
  }

  /**
   * Sets the width of the input.
   *
   * @param newWidth the value
   */
  public void setWidth(String newWidth) {
    width = newWidth;
  }

  /**
   * Gets the units of the width ("PERCENT", "CHARS").
   *
   * @return the value, or <code>null</code>
   */
  public String getWidthUnits() {
    return widthUnits;
  }

  /**
   * Sets the units of the width ("PERCENT", "CHARS").
   *
   * @param newWidthUnits the value
   */
  public void setWidthUnits(String newWidthUnits) {
    widthUnits = newWidthUnits;
  }

  /**
   * Gets the tab index; "1" gives the input the initial focus.
   *
   * @return the value, or <code>null</code>
   */
  public String getTabIndex() {
    return tabIndex;
  }

  /**
   * Sets the tab index; "1" gives the input the initial focus.
   *
   * @param newTabIndex the value
   */
  public void setTabIndex(String newTabIndex) {
    tabIndex = newTabIndex;
  }

}
