package norvora.util.client.domain.util;

import norvora.util.type.DateTime;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Formats dates and times, and reads date patterns.
 */
public final class DateTimeUtils {

  private DateTimeUtils() {
  }

  /**
   * Formats the time of day of a date-time in the short style of a locale.
   *
   * @param dateTime the date-time
   * @param locale the locale
   * @return the time text
   */
  public static String formatTime(DateTime dateTime, Locale locale) {
    // Only the time of day is shown, and the date is dropped.
    return dateTime.toLocalDateTime().format(
      DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale));
  }

  /**
   * Formats a date-time in the ISO 8601 basic form, which
   * {@link DateTime#fromISO8601} reads back.
   *
   * @param dateTime the date-time
   * @return the text
   */
  public static String formatTimeISO(DateTime dateTime) {
    return dateTime.toString();
  }

  /**
   * Gives the fields of a date pattern, in their order: each run of the day,
   * month or year letter, such as "d", "MMMM" or "yyyy".
   *
   * @param pattern the pattern, such as "d/MMMM/yyyy"
   * @return the fields
   */
  public static List<String> getDateFields(String pattern) {

    List<String> fields = new ArrayList<String>();
    int start = 0;
    // Each pass takes one run of a single letter. Runs of other letters and separators are
    // skipped, so "dd.MM.yy" gives "dd", "MM", "yy". An empty pattern gives an empty list.
    while (start < pattern.length()) {
      char letter = pattern.charAt(start);
      int end = start + 1;
      while (end < pattern.length() && pattern.charAt(end) == letter) {
        end++;
      }
      if (letter == 'd' || letter == 'M' || letter == 'y') {
        fields.add(pattern.substring(start, end));
      }
      start = end;
    }
    return fields;
  }

  /**
   * Gives the separator of a date pattern: the first character that is not
   * a pattern letter.
   *
   * @param pattern the pattern, such as "d/M/yyyy"
   * @return the separator, or "" if there is none
   */
  public static String getDateSeparator(String pattern) {

    for (int i = 0; i < pattern.length(); i++) {
      // Any non-letter counts and only the first is returned: "yyyy-MM-dd" gives "-", while
      // "yyyyMMdd" gives "".
      if (!Character.isLetter(pattern.charAt(i))) {
        return pattern.substring(i, i + 1);
      }
    }
    return "";
  }

}
