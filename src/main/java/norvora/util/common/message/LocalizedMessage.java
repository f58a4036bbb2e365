package norvora.util.common.message;

import java.io.Serializable;

/**
 * A message identified by a message number from a catalog, with the arguments
 * that are inserted into its text.
 */
public class LocalizedMessage implements Serializable {

  private static final long serialVersionUID = 1L;

  private final int messageID;

  private final Object[] arguments;

  /**
   * Creates a message.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public LocalizedMessage(int messageID, Object... arguments) {
    this.messageID = messageID;
    this.arguments = arguments == null ? new Object[0] : arguments.clone();
  }

  /**
   * Gets the message number.
   *
   * @return the message number
   */
  public int getMessageID() {
    return messageID;
  }

  /**
   * Gets the message arguments.
   *
   * @return a copy of the arguments
   */
  public Object[] getArguments() {
    return arguments.clone();
  }

  /**
   * Gives the message number followed by its arguments.
   *
   * @return the message text
   */
  @Override
  public String toString() {
    StringBuilder text = new StringBuilder().append(messageID);
    for (Object argument : arguments) {
      text.append(", ").append(argument);
    }
    return text.toString();
  }

}
