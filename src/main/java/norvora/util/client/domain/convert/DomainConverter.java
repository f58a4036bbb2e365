package norvora.util.client.domain.convert;

import norvora.util.common.plugin.PlugIn;

import java.util.Locale;

/**
 * The plug-in of a domain that turns its values to text and back, in the
 * user's format or in the generic (locale-neutral) one.
 */
public interface DomainConverter extends PlugIn {

  /** The plug-in name. */
  String NAME = "converter";

  /**
   * Parses text in the user's format.
   *
   * @param data the text
   * @return the value
   * @throws ConversionException if the text is not a value
   */
  Object parse(String data) throws ConversionException;

  /**
   * Formats a value in the user's format.
   *
   * @param data the value
   * @return the text
   * @throws ConversionException if the value cannot be formatted
   */
  String format(Object data) throws ConversionException;

  /**
   * Parses text in the generic format.
   *
   * @param data the text
   * @return the value
   * @throws ConversionException if the text is not a value
   */
  Object parseGeneric(String data) throws ConversionException;

  /**
   * Formats a value in the generic format.
   *
   * @param data the value
   * @return the text
   * @throws ConversionException if the value cannot be formatted
   */
  String formatGeneric(Object data) throws ConversionException;

  /**
   * Checks that a value is valid for the domain.
   *
   * @param data the value
   * @throws ConversionException if it is not
   */
  void validate(Object data) throws ConversionException;

  /**
   * Gets the locale of the generic format.
   *
   * @return the locale
   */
  Locale getGenericLocale();

  /**
   * Gets the class of the domain's values.
   *
   * @return the class
   */
  Class<?> getDomainClass();

}
