package norvora.util.client.domain.convert;

import norvora.util.common.message.MessageException;

/**
 * Thrown when a value cannot be parsed, formatted or validated.
 */
public class ConversionException extends MessageException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public ConversionException(int messageID, Object... arguments) {
    // Every conversion exception passes null as the second argument; only the message number and
    // arguments vary.
    super(messageID, null, arguments);
  }

}
