package norvora.util.common.path;

import norvora.util.common.message.MessageException;

/**
 * Thrown when a data item cannot be read or written.
 */
public class DataAccessException extends MessageException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public DataAccessException(int messageID, Object... arguments) {
    // This constructor has no cause. Use the other one to keep the exception that led to this one.
    super(messageID, null, arguments);
  }

  /**
   * Creates an exception with a cause.
   *
   * @param messageID the message number
   * @param cause the cause
   * @param arguments the message arguments
   */
  public DataAccessException(int messageID, Throwable cause, Object... arguments) {
    super(messageID, cause, arguments);
  }

}
