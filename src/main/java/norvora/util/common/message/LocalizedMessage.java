package norvora.util.common.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message identified by a message number from a catalog, with the arguments
 * that are inserted into its text.
 */
public class LocalizedMessage implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The catalog of message texts, by message number. */
  private static final String CATALOG = "norvora.util.common.message.Messages";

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
   * Gives the message's text from the catalog, with its arguments inserted,
   * or, for a message the catalog does not hold, the message number followed
   * by its arguments.
   *
   * @return the message text
   */
  @Override
  public String toString() {

    try {
      String pattern = ResourceBundle.getBundle(CATALOG, Locale.ROOT)
        .getString(String.valueOf(messageID));
      return arguments.length == 0 ? pattern : MessageFormat.format(pattern, arguments);
    } catch (MissingResourceException e) {
      // Not in the catalog: fall through to the number and arguments.
    }
    StringBuilder text = new StringBuilder().append(messageID);
    for (Object argument : arguments) {
      text.append(", ").append(argument);
    }
    return text.toString();
  }

}
