package norvora.util.client.domain.convert;

/**
 * A converter with steps run before parsing and before validation.
 */
public interface ClientDomainConverter extends DomainConverter {

  /**
   * Prepares text before it is parsed.
   *
   * @param data the text
   * @return the prepared text
   * @throws ConversionException if the text is not acceptable
   */
  String preParse(String data) throws ConversionException;

  /**
   * Checks a value before it is validated.
   *
   * @param data the value
   * @throws ConversionException if it is not acceptable
   */
  void preValidate(Object data) throws ConversionException;

}
