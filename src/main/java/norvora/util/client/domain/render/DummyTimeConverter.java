/*
 * Converts times held in DateTime. parse reads ISO 8601 text, format renders through DateTimeUtils
 * in the generic locale, and formatGeneric renders the ISO form. Both format methods turn the zero
 * DateTime into an empty string. TestRendererDomainsContext attaches it to NORVORA_TIME.
 */
package norvora.util.client.domain.render;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.convert.ConversionException;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.client.domain.util.DateTimeUtils;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.type.DateTime;

import java.util.Locale;

/**
 * 
 * Converting plug-in for a time held in a {@link norvora.util.type.DateTime}
 * object.
 * 
 */
public class DummyTimeConverter extends AbstractDomainPlugIn implements
    DomainConverter {

  public Object parse(String data) throws ConversionException {
    return DateTime.fromISO8601(data);
  }

  public String format(Object data) throws ConversionException {
    // The zero value is checked first, so it shows as blank instead of being formatted as a time.
    if (DateTime.kZeroDateTime.equals(data)) {
      return "";
    }
    // The generic locale is used instead of the plug-in's own locale, so output is the same
    // whatever locale the domain has.
    return DateTimeUtils.formatTime((DateTime) data, getGenericLocale());
  }

  public Object parseGeneric(String data) throws ConversionException {
    // The generic and locale forms share the ISO 8601 reading, so parse is reused.
    return parse(data);
  }

  public String formatGeneric(Object data) throws ConversionException {
    if (DateTime.kZeroDateTime.equals(data)) {
      return "";
    }
    return DateTimeUtils.formatTimeISO((DateTime) data);
  }

  public void validate(Object data) throws ConversionException {


  }

  public Locale getGenericLocale() {
    return ClientDomain.GENERIC_LOCALE;
  }

  public Class<?> getDomainClass() {
    return DateTime.class;
  }

  public String getName() {
    return "converter";
  }

}
