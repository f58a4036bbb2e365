package norvora.util.common.plugin;

import norvora.util.common.message.MessageException;

/**
 * Thrown when a plug-in cannot be loaded, configured or used.
 */
public class PlugInException extends MessageException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public PlugInException(int messageID, Object... arguments) {
    // A Throwable given first goes to the other constructor as the cause, since that overload is
    // more specific.
    super(messageID, null, arguments);
  }

  /**
   * Creates an exception with a cause.
   *
   * @param messageID the message number
   * @param cause the cause
   * @param arguments the message arguments
   */
  public PlugInException(int messageID, Throwable cause, Object... arguments) {
    super(messageID, cause, arguments);
  }

}
