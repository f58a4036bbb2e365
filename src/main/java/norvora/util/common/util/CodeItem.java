package norvora.util.common.util;

import java.io.Serializable;
import java.util.Locale;

/**
 * An item of a code table: a code and its description in a locale.
 */
public class CodeItem implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String code;

  private final String description;

  private final Locale locale;

  private final int sortOrder;

  /**
   * A disabled item is still held in its table; isEnabled tells callers whether it may be chosen.
   */
  private final boolean enabled;

  /**
   * Creates a code item.
   *
   * @param code the code
   * @param description the description
   * @param locale the locale of the description
   * @param sortOrder the position of the item in its table
   * @param enabled whether the item may be chosen
   */
  public CodeItem(String code, String description, Locale locale, int sortOrder,
    boolean enabled) {
    // All fields are final, so an item cannot change after it is created.
    this.code = code;
    this.description = description;
    this.locale = locale;
    this.sortOrder = sortOrder;
    this.enabled = enabled;
  }

  /**
   * Gets the code.
   *
   * @return the code
   */
  public String getCode() {
    return code;
  }

  /**
   * Gets the description.
   *
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Tells whether the item may be chosen.
   *
   * @return <code>true</code> if it may
   */
  public boolean isEnabled() {
    return enabled;
  }

}
