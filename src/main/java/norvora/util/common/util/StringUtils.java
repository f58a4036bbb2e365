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

  /**
   * Joins strings with a separator between them.
   *
   * @param separator the separator
   * @param parts the strings
   * @return the joined string, empty if there are no strings
   */
  public static String join(String separator, String[] parts) {
    // A null separator or array throws NullPointerException; a null element is written as the text
    // null.
    return String.join(separator, parts);
  }

}
