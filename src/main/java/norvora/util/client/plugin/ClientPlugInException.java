package norvora.util.client.plugin;

import norvora.util.common.plugin.PlugInException;

/**
 * Thrown when a client plug-in, such as a renderer, is badly configured or
 * given data it cannot use.
 */
public class ClientPlugInException extends PlugInException {

  /**
   * Kept fixed so that serialized instances stay readable between builds that leave the fields
   * unchanged.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public ClientPlugInException(int messageID, Object... arguments) {
    super(messageID, arguments);
  }

  /**
   * Creates an exception with a cause.
   *
   * @param messageID the message number
   * @param cause the cause
   * @param arguments the message arguments
   */
  public ClientPlugInException(int messageID, Throwable cause, Object... arguments) {
    // The cause comes before the varargs, so a Throwable passed here is kept as the cause and not
    // taken as a message argument.
    super(messageID, cause, arguments);
  }

}
