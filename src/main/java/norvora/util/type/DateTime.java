package norvora.util.type;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A date and time of day.
 */
public final class DateTime implements Serializable, Comparable<DateTime> {

  private static final long serialVersionUID = 1L;

  /** The ISO 8601 basic form, <code>yyyyMMdd'T'HHmmss</code>. */
  private static final DateTimeFormatter ISO8601 =
    DateTimeFormatter.ofPattern("uuuuMMdd'T'HHmmss");

  /** The zero date-time, which stands for "no date-time". */
  public static final DateTime kZeroDateTime = new DateTime(LocalDateTime.of(1, 1, 1, 0, 0));

  private final LocalDateTime value;

  private DateTime(LocalDateTime value) {
    this.value = value;
  }

  /**
   * Parses a date-time in the ISO 8601 basic form
   * <code>yyyyMMdd'T'HHmmss</code>.
   *
   * @param text the text
   * @return the date-time
   */
  public static DateTime fromISO8601(String text) {
    // Seconds are required and fractions are rejected. A mismatch throws a DateTimeParseException.
    return new DateTime(LocalDateTime.parse(text, ISO8601));
  }

  /**
   * Gives the date-time a number of minutes later.
   *
   * @param minutes the number of minutes
   * @return the later date-time
   */
  public DateTime plusMinutes(long minutes) {
    // Negative minutes give an earlier time. No time zone applies, so there are no daylight-saving
    // gaps.
    return new DateTime(value.plusMinutes(minutes));
  }

  /**
   * Gets the date-time as a <code>LocalDateTime</code>.
   *
   * @return the date-time
   */
  public LocalDateTime toLocalDateTime() {
    // LocalDateTime is immutable, so returning the field exposes no mutable state.
    return value;
  }

  /**
   * {@inheritDoc}
   */
  public int compareTo(DateTime other) {
    return value.compareTo(other.value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object other) {
    return other instanceof DateTime && value.equals(((DateTime) other).value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    return value.hashCode();
  }

  /**
   * Gives the date-time in the ISO 8601 basic form.
   *
   * @return the text
   */
  @Override
  public String toString() {
    // Values come only from parsing, plusMinutes or the zero constant, so they hold whole seconds,
    // which this pattern writes in full.
    return value.format(ISO8601);
  }

}
