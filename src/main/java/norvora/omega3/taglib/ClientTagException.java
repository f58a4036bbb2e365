package norvora.omega3.taglib;

import norvora.util.common.message.LocalizedMessage;

import javax.servlet.jsp.JspException;

/**
 * Thrown when a tag of the client cannot run; it carries a message number and
 * its arguments.
 */
public class ClientTagException extends JspException {

  private static final long serialVersionUID = 1L;

  private final LocalizedMessage messageObject;

  /**
   * Creates an exception with a cause.
   *
   * @param messageID the message number
   * @param cause the cause
   * @param arguments the message arguments
   */
  public ClientTagException(int messageID, Throwable cause, Object... arguments) {
    // The message is built once here, so the JspException text and getMessageObject come from the
    // same object.
    this(new LocalizedMessage(messageID, arguments), cause);
  }

  /**
   * A separate constructor, because the call to super must come first and needs the message that
   * the field keeps too.
   */
  private ClientTagException(LocalizedMessage messageObject, Throwable cause) {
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
