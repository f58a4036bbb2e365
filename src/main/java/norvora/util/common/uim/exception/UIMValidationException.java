package norvora.util.common.uim.exception;

import norvora.util.common.message.MessageException;

/**
 * Thrown when a UIM definition does not follow the UIM's rules, such as an
 * attribute that its element does not have.
 */
public class UIMValidationException extends MessageException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public UIMValidationException(int messageID, Object... arguments) {
    // No cause is kept: the message number and arguments alone describe the broken rule.
    super(messageID, null, arguments);
  }

}
