package norvora.util.common.tab;

import norvora.util.common.message.MessageException;

/**
 * A tab configuration, such as a navigation, is not valid.
 */
public class ConfigurationException extends MessageException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public ConfigurationException(int messageID, Object... arguments) {
    // These exceptions carry no cause; the message number and arguments alone describe the error.
    super(messageID, null, arguments);
  }

}
