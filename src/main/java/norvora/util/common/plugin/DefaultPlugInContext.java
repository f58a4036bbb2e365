package norvora.util.common.plugin;

import norvora.util.common.globalization.BaseTextDirection;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A plug-in context holding fixed settings.
 */
public class DefaultPlugInContext implements PlugInContext {

  private final Locale locale;

  private final TimeZone timeZone;

  private final BaseTextDirection baseTextDirection;

  /**
   * Creates a context.
   *
   * @param locale the locale
   * @param timeZone the time zone, or <code>null</code>
   * @param baseTextDirection the base text direction, or <code>null</code>
   */
  public DefaultPlugInContext(Locale locale, TimeZone timeZone,
    BaseTextDirection baseTextDirection) {
    // Nothing changes these after creation, so one context can be shared by a plug-in and its
    // local plug-ins.
    this.locale = locale;
    this.timeZone = timeZone;
    this.baseTextDirection = baseTextDirection;
  }

  /**
   * {@inheritDoc}
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * {@inheritDoc}
   */
  public TimeZone getTimeZone() {
    return timeZone;
  }

  /**
   * {@inheritDoc}
   */
  public BaseTextDirection getBaseTextDirection() {
    return baseTextDirection;
  }

}
