package norvora.util.client;

import norvora.util.common.message.MessageException;

/**
 * Thrown when the client cannot build or render a page.
 */
public class ClientException extends MessageException {

  /**
   * Keep this value while the serialised form stays compatible.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public ClientException(int messageID, Object... arguments) {
    // A Throwable given right after the message number picks the constructor below and becomes the
    // cause, not a message argument.
    super(messageID, null, arguments);
  }

  /**
   * Creates an exception with a cause.
   *
   * @param messageID the message number
   * @param cause the cause
   * @param arguments the message arguments
   */
  public ClientException(int messageID, Throwable cause, Object... arguments) {
    super(messageID, cause, arguments);
  }

}
