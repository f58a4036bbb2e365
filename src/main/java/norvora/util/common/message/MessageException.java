package norvora.util.common.message;

/**
 * The base of the exceptions that carry a {@link LocalizedMessage}: a message
 * number and its arguments.
 */
public abstract class MessageException extends Exception {

  private static final long serialVersionUID = 1L;

  private final LocalizedMessage messageObject;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param cause the cause, or <code>null</code>
   * @param arguments the message arguments
   */
  protected MessageException(int messageID, Throwable cause, Object... arguments) {
    this(new LocalizedMessage(messageID, arguments), cause);
  }

  /**
   * Creates an exception from a message.
   *
   * @param messageObject the message
   * @param cause the cause, or <code>null</code>
   */
  protected MessageException(LocalizedMessage messageObject, Throwable cause) {
    // The text is built once, here, so getMessage keeps it. getMessageObject keeps the number and
    // arguments for other formatting.
    super(messageObject.toString(), cause);
    this.messageObject = messageObject;
  }

  /**
   * Gets the message of this exception.
   *
   * @return the message
   */
  public LocalizedMessage getMessageObject() {
    return messageObject;
  }

}
