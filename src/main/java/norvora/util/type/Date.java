package norvora.util.type;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * A calendar date, without a time of day.
 */
public final class Date implements Serializable, Comparable<Date> {

  private static final long serialVersionUID = 1L;

  /**
   * The basic form has no separators: year, month and day as digits only.
   */
  private static final DateTimeFormatter ISO8601 = DateTimeFormatter.BASIC_ISO_DATE;

  /** The zero date, which stands for "no date". */
  public static final Date kZeroDate = new Date(LocalDate.of(1, 1, 1));

  private final LocalDate value;

  private Date(LocalDate value) {
    this.value = value;
  }

  /**
   * Parses a date in the ISO 8601 basic form <code>yyyyMMdd</code>.
   *
   * @param text the text
   * @return the date
   */
  public static Date fromISO8601(String text) {
    // Text not in this form throws a DateTimeParseException; null text throws a
    // NullPointerException.
    return new Date(LocalDate.parse(text, ISO8601));
  }

  /**
   * {@inheritDoc}
   */
  public int compareTo(Date other) {
    return value.compareTo(other.value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object other) {
    return other instanceof Date && value.equals(((Date) other).value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    return value.hashCode();
  }

  /**
   * Gives the date in the ISO 8601 basic form.
   *
   * @return the text
   */
  @Override
  public String toString() {
    return value.format(ISO8601);
  }

}
