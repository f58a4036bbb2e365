package norvora.util.common.domain;

import norvora.util.common.message.MessageException;

/**
 * Thrown when a domain or one of its plug-ins cannot be found or used.
 */
public class DomainException extends MessageException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public DomainException(int messageID, Object... arguments) {
    // This never has a cause. The message text comes from the number and arguments alone.
    super(messageID, null, arguments);
  }

}
