package norvora.util.common.globalization;

/**
 * The base text direction of bidirectional text. Its string form is the value
 * of the HTML <code>dir</code> attribute.
 */
public enum BaseTextDirection {

  /** The direction of the locale (left to right). */
  DEFAULT("ltr"),

  /** Left to right. */
  LTR("ltr"),

  /** Right to left. */
  RTL("rtl"),

  /** Contextual: the direction of the first strong character of the text. */
  AUTO("auto");

  /**
   * DEFAULT and LTR share the value ltr, so the attribute value cannot tell them apart. Compare
   * the constants, not their strings.
   */
  private final String value;

  private BaseTextDirection(String value) {
    this.value = value;
  }

  /**
   * Gives the value of the HTML <code>dir</code> attribute.
   *
   * @return the attribute value
   */
  @Override
  public String toString() {
    return value;
  }

}
