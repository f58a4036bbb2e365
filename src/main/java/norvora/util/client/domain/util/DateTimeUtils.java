package norvora.util.client.domain.util;

import norvora.util.type.DateTime;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * Formats dates and times.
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

}
