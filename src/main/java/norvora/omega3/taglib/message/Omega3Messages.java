package norvora.omega3.taglib.message;

import norvora.util.common.message.LocalizedMessage;
import norvora.util.common.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * The messages kept in the session for the next page to show, such as
 * informationals, in the order they were added. Each is added as the server
 * sends it: <code>type:field:</code> followed by a message packed by
 * {@link MessageUtil}, where the field may be empty.
 */
public class Omega3Messages implements Iterable<LocalizedMessage>, Serializable {

  /** The session attribute that holds the messages. */
  public static final String SESSION_ATTRIBUTE = "__o3fail";

  /**
   * Fixed so that a session holding these messages can be read back after a rebuild.
   */
  private static final long serialVersionUID = 1L;

  private static final String SEPARATOR = ":";

  private final List<LocalizedMessage> messages = new ArrayList<LocalizedMessage>();

  /**
   * Adds to the messages of a session those of one type.
   *
   * @param serverMessages the messages, as the server sends them
   * @param phase the request phase that raised them, such as "ACTION"
   * @param locale the locale they are shown in
   * @param messageType the type of the messages added
   * @param session the session
   */
  public static void addMessages(String[] serverMessages, String phase, Locale locale,
    int messageType, HttpSession session) {

    // A value of another type under the attribute makes the cast below throw ClassCastException.
    Omega3Messages kept = getSessionMessages(session);
    if (kept == null) {
      kept = new Omega3Messages();
      // Stored before any message is added, so a session gets an empty holder even when no message
      // matches the type.
      session.setAttribute(SESSION_ATTRIBUTE, kept);
    }
    for (String message : serverMessages) {
      // The separator is part of the prefix, so type 1 takes "1:..." but not "12:...".
      if (message.startsWith(messageType + SEPARATOR)) {
        kept.addMessage(message, locale);
      }
    }
  }

  /**
   * Gets the messages of a session.
   *
   * @param session the session
   * @return the messages, or <code>null</code> if it holds none
   */
  public static Omega3Messages getSessionMessages(HttpSession session) {
    return (Omega3Messages) session.getAttribute(SESSION_ATTRIBUTE);
  }

  /**
   * Adds a message.
   *
   * @param serverMessage the message, as the server sends it
   * @param locale the locale it is shown in
   * @throws IllegalArgumentException if the text is not such a message
   */
  public void addMessage(String serverMessage, Locale locale) {

    // A limit of 3 keeps any later colons in the packed part: "1::a:b" gives "1", "" and "a:b";
    // "1:f:" gives "1", "f" and "".
    String[] parts = serverMessage.split(SEPARATOR, 3);
    // Text with fewer than two separators cannot hold a packed message.
    if (parts.length < 3) {
      throw new IllegalArgumentException(serverMessage);
    }
    messages.add(MessageUtil.unpackMessage(parts[2], locale));
  }

  /**
   * Gives the messages in the order they were added.
   *
   * @return an iterator over the messages
   */
  public Iterator<LocalizedMessage> iterator() {
    return messages.iterator();
  }

}
