package norvora.util.common.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message from a catalog, with the arguments that are inserted into its
 * text. The messages of exceptions are identified by a message number; those
 * shown to users, such as informationals, by a message name in a named
 * catalog, in a locale.
 */
public class LocalizedMessage implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The catalog of the texts of numbered messages. */
  private static final String CATALOG = "norvora.util.common.message.Messages";

  private final int messageID;

  private final String catalogName;

  private final String messageName;

  private final Locale locale;

  /**
   * Arguments are held as text so the message stays serializable whatever they were. Null
   * arguments stay null.
   */
  private final String[] arguments;

  /**
   * Creates a message.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public LocalizedMessage(int messageID, Object... arguments) {
    this(messageID, null, null, null, arguments);
  }

  /**
   * Creates a message of a named catalog.
   *
   * @param catalogName the name of the catalog
   * @param messageName the name of the message in the catalog
   * @param locale the locale the message is shown in
   * @param arguments the message arguments
   */
  public LocalizedMessage(String catalogName, String messageName, Locale locale,
    Object... arguments) {
    // The number is 0 here, but toString tells the two kinds apart by the catalog name, not by the
    // number.
    this(0, catalogName, messageName, locale, arguments);
  }

  private LocalizedMessage(int messageID, String catalogName, String messageName,
    Locale locale, Object[] arguments) {

    this.messageID = messageID;
    this.catalogName = catalogName;
    this.messageName = messageName;
    this.locale = locale;
    // Passing null as the only vararg gives a null array, which is treated as no arguments.
    int count = arguments == null ? 0 : arguments.length;
    this.arguments = new String[count];
    for (int i = 0; i < count; i++) {
      this.arguments[i] = arguments[i] == null ? null : String.valueOf(arguments[i]);
    }
  }

  /**
   * Gets the message number.
   *
   * @return the message number, or 0 for a message of a named catalog
   */
  public int getMessageID() {
    return messageID;
  }

  /**
   * Gets the name of the catalog.
   *
   * @return the catalog name, or <code>null</code> for a numbered message
   */
  public String getCatalogName() {
    return catalogName;
  }

  /**
   * Gets the locale the message is shown in.
   *
   * @return the locale, or <code>null</code> for a numbered message
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * Gets the message arguments, as text.
   *
   * @return a copy of the arguments
   */
  public String[] getArguments() {
    return arguments.clone();
  }

  /**
   * Gives the text of a numbered message from the catalog, with its
   * arguments inserted; for a message the catalog does not hold, the message
   * number, or the catalog and message names, followed by its arguments.
   *
   * @return the message text
   */
  @Override
  public String toString() {

    if (catalogName == null) {
      try {
        // Numbered texts are always read in the root locale. Named-catalog messages are never
        // looked up and are shown by name.
        String pattern = ResourceBundle.getBundle(CATALOG, Locale.ROOT)
          .getString(String.valueOf(messageID));
        // With no arguments the pattern is returned unprocessed, so its quotes and braces stay
        // literal. With arguments, pattern "Style {0} not found" and argument x give "Style x not
        // found".
        return arguments.length == 0 ? pattern : MessageFormat.format(pattern, (Object[]) arguments);
      } catch (MissingResourceException e) {
        // Not in the catalog: the number and the arguments.
      }
    }
    // For example, number -121904 with argument x gives "-121904, x", and a named message gives
    // "catalog:name, x". A null argument appends "null".
    StringBuilder text = new StringBuilder();
    if (catalogName == null) {
      text.append(messageID);
    } else {
      text.append(catalogName).append(':').append(messageName);
    }
    for (String argument : arguments) {
      text.append(", ").append(argument);
    }
    return text.toString();
  }

}
