package norvora.util.client.domain.render;

import norvora.util.client.domain.ClientDomain;
import norvora.util.client.domain.convert.ConversionException;
import norvora.util.client.domain.convert.DomainConverter;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.common.util.CodeItem;

import java.util.Locale;

/**
 * 
 * Converting plug-in for a code table.
 * 
 */
public class DummyCodeTableConverter extends AbstractDomainPlugIn implements
    DomainConverter {

  /**
   * Every string becomes a code with a fixed description. For example, parse("PT1") formats as
   * "Unknown Description", while formatGeneric gives back "PT1".
   */
  public Object parse(String data) throws ConversionException {
    // convert using the plug-in's locale
    return new CodeItem(data, "Unknown Description", getLocale(), 1, true);
  }

  /**
   * Data must be a CodeItem: any other type throws ClassCastException, and null throws
   * NullPointerException.
   */
  public String format(Object data) throws ConversionException {
    // format using the current locale
    return ((CodeItem) data).getDescription();
  }

  public Object parseGeneric(String data) throws ConversionException {
    // same as parse, as the Domain Code table ignores locale and format
    return parse(data);
  }

  public String formatGeneric(Object data) throws ConversionException {
    // the generic form of a code item is its code
    return ((CodeItem)data).getCode();
  }

  /**
   * Every value is accepted.
   */
  public void validate(Object data) throws ConversionException {
    // no validation

  }

  public Locale getGenericLocale() {
    return ClientDomain.GENERIC_LOCALE;
  }

  public Class<?> getDomainClass() {
    return CodeItem.class;
  }

  public String getName() {
    return "converter";
  }

}
