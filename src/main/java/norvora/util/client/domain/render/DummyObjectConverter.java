/*
 * Passes values through unchanged in both the locale and generic forms. Parsing returns the input
 * string itself, formatting uses toString, and neither validate method checks anything.
 * TestRendererDomainsContext attaches it to the code table root and to SVR_DATE and plain text
 * domains.
 */
package norvora.util.client.domain.render;

import norvora.util.client.domain.convert.ClientDomainConverter;
import norvora.util.client.domain.convert.ConversionException;
import norvora.util.common.domain.AbstractDomainPlugIn;

import java.util.Locale;

/**
 * 
 * Converting plug-in for an object object.
 * 
 */
public class DummyObjectConverter extends AbstractDomainPlugIn implements
    ClientDomainConverter {

  public String preParse(String data) throws ConversionException {
    return data;
  }

  public void preValidate(Object data) throws ConversionException {


  }

  public String format(Object data) throws ConversionException {
    // A null value throws NullPointerException here, not ConversionException.
    return data.toString();
  }

  public String formatGeneric(Object data) throws ConversionException {
    return data.toString();
  }

  public Class<?> getDomainClass() {
    return Object.class;
  }

  public Locale getGenericLocale() {
    // A fixed US locale, whereas the time and code table converters use
    // ClientDomain.GENERIC_LOCALE.
    return Locale.US;
  }

  public Object parse(String data) throws ConversionException {
    return data;
  }

  public Object parseGeneric(String data) throws ConversionException {
    return data;
  }

  public void validate(Object data) throws ConversionException {


  }

  public String getName() {
    return "converter";
  }

}
