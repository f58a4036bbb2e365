package norvora.util.common.plugin;

import norvora.util.common.globalization.BaseTextDirection;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The user's settings that a plug-in works in.
 */
public interface PlugInContext {

  /**
   * Gets the locale.
   *
   * @return the locale
   */
  Locale getLocale();

  /**
   * Gets the time zone.
   *
   * @return the time zone, or <code>null</code>
   */
  TimeZone getTimeZone();

  /**
   * Gets the base text direction.
   *
   * @return the base text direction, or <code>null</code>
   */
  BaseTextDirection getBaseTextDirection();

}
