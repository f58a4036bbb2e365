package norvora.omega3.taglib.widget;

/**
 * The legacy evidence tag. Its markup belonged to the old JSP widget library,
 * which is not rebuilt: this stand-in holds the attributes that the legacy
 * renderers set, and writes nothing.
 */
public class EvidenceTag extends XSLTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * Held as the text the attribute was given, not as a boolean; null until set.
   */
  private String compare;

  /**
   * Held as given; a value other than "text" or "html" is not refused here.
   */
  private String mode;

  /**
   * Gets whether evidence records are compared ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getCompare() {
    return compare;
  }

  /**
   * Sets whether evidence records are compared ("true").
   *
   * @param newCompare the value
   */
  public void setCompare(String newCompare) {
    compare = newCompare;
  }

  /**
   * Gets the form of the evidence shown ("text", "html").
   *
   * @return the value, or <code>null</code>
   */
  public String getMode() {
    return mode;
  }

  /**
   * Sets the form of the evidence shown ("text", "html").
   *
   * @param newMode the value
   */
  public void setMode(String newMode) {
    mode = newMode;
  }

}
