package norvora.util.common.util;

/**
 * String helpers.
 */
public final class StringUtils {

  private StringUtils() {
  }

  /**
   * Tells whether a string is null or empty.
   *
   * @param text the string
   * @return <code>true</code> if it is null or empty
   */
  public static boolean isNullOrEmpty(String text) {
    return text == null || text.length() == 0;
  }

}
