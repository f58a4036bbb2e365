package norvora.omega3.taglib.widget;

/**
 * The base of the legacy rules tags.
 */
public abstract class RulesBase extends XSLTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * Shared by every rules tag; held as given and null until set.
   */
  private String view;

  /**
   * Gets the view of the rules ("DEFAULT", "SUMMARY"...).
   *
   * @return the value, or <code>null</code>
   */
  public String getView() {
    return view;
  }

  /**
   * Sets the view of the rules ("DEFAULT", "SUMMARY"...).
   *
   * @param newView the value
   */
  public void setView(String newView) {
    view = newView;
  }

}
