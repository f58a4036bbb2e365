package norvora.util.common.uim.exception;

import norvora.util.common.message.MessageException;

/**
 * Thrown when a page's UIM definition cannot be turned into its component
 * models.
 */
public class PageTransformationException extends MessageException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception with a cause.
   *
   * @param messageID the message number
   * @param cause the cause
   * @param arguments the message arguments
   */
  public PageTransformationException(int messageID, Throwable cause, Object... arguments) {
    // The cause keeps the failure that stopped the transformation; the message number and
    // arguments say which page and step.
    super(messageID, cause, arguments);
  }

}
