package norvora.util.client.domain.util;

import norvora.omega3.user.UserPreferences;

/**
 * Holds the application's date format, the pattern (such as "d/M/yyyy") whose
 * letters give the order and form of the day, month and year of the dates the
 * application shows.
 */
public final class DateFormatStrings {

  /**
   * The field is volatile so a format set in one thread is seen by the others. It starts as the
   * user preferences' default.
   */
  private static volatile String format = UserPreferences.DEFAULT_DATE_FORMAT;

  private DateFormatStrings() {
  }

  /**
   * Gets the application's date format.
   *
   * @return the pattern, such as "d/M/yyyy"
   */
  public static String getFormat() {
    return format;
  }

  /**
   * Sets the application's date format.
   *
   * @param newFormat the pattern, such as "yyyy-MM-dd"
   */
  public static void setFormat(String newFormat) {
    // The pattern is stored unchecked, null included.
    format = newFormat;
  }

}
