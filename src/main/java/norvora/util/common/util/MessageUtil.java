package norvora.util.common.util;

import norvora.util.common.message.LocalizedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Packs catalog messages into text, as the server sends them to the client,
 * and unpacks them: <code>catalog:name:(argument|argument...)</code>, with a
 * backslash before each backslash or bar that an argument holds.
 */
public final class MessageUtil {

  private static final char SEPARATOR = ':';

  private static final char ARGUMENT_SEPARATOR = '|';

  private static final char ESCAPE = '\\';

  private MessageUtil() {
  }

  /**
   * Packs a message.
   *
   * @param catalogName the name of the catalog
   * @param messageName the name of the message in the catalog
   * @param arguments the message arguments
   * @return the packed message
   */
  public static String packMessage(String catalogName, String messageName,
    List<String> arguments) {

    // Example: catalog c, message m, arguments a|b and x give c:m:(a\|b|x).
    StringBuilder packed = new StringBuilder(catalogName).append(SEPARATOR)
      .append(messageName).append(SEPARATOR).append('(');
    // No arguments give c:m:(), which unpacks to an empty argument list.
    for (int i = 0; i < arguments.size(); i++) {
      if (i > 0) {
        packed.append(ARGUMENT_SEPARATOR);
      }
      for (char c : arguments.get(i).toCharArray()) {
        if (c == ESCAPE || c == ARGUMENT_SEPARATOR) {
          packed.append(ESCAPE);
        }
        packed.append(c);
      }
    }
    return packed.append(')').toString();
  }

  /**
   * Unpacks a message.
   *
   * @param packed the packed message
   * @param locale the locale the message is shown in
   * @return the message
   * @throws IllegalArgumentException if the text is not a packed message
   */
  public static LocalizedMessage unpackMessage(String packed, Locale locale) {

    // The message name lies between the first and second colons. A missing colon makes indexOf
    // return -1, so adding one gives 0, which the check below rejects.
    int nameStart = packed.indexOf(SEPARATOR) + 1;
    int argumentsStart = packed.indexOf(SEPARATOR, nameStart) + 1;
    // The argument list must start right after the second colon with an opening bracket, and the
    // text must end with a closing one.
    if (nameStart == 0 || argumentsStart == 0 || !packed.startsWith("(", argumentsStart)
      || !packed.endsWith(")")) {
      throw new IllegalArgumentException(packed);
    }
    List<String> arguments = new ArrayList<String>();
    String text = packed.substring(argumentsStart + 1, packed.length() - 1);
    if (text.length() > 0) {
      StringBuilder argument = new StringBuilder();
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        // A backslash makes the next character literal. A backslash at the very end has nothing to
        // escape and is kept as is.
        if (c == ESCAPE && i + 1 < text.length()) {
          argument.append(text.charAt(++i));
        } else if (c == ARGUMENT_SEPARATOR) {
          arguments.add(argument.toString());
          argument.setLength(0);
        } else {
          argument.append(c);
        }
      }
      // The last argument has no bar after it, so it is added after the loop.
      arguments.add(argument.toString());
    }
    return new LocalizedMessage(packed.substring(0, nameStart - 1),
      packed.substring(nameStart, argumentsStart - 1), locale, arguments.toArray());
  }

}
