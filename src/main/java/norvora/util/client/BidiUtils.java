package norvora.util.client;

import norvora.util.common.globalization.BaseTextDirection;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The bidirectional text settings of the client, and the helpers that mark
 * text with its direction when they are on.
 */
public final class BidiUtils {

  /** Left-to-right embedding. */
  private static final char LRE = '\u202A';

  /** Right-to-left embedding. */
  private static final char RLE = '\u202B';

  /** Pop directional formatting. */
  private static final char PDF = '\u202C';

  /**
   * Static, so the setting is shared by every user and thread that sees this class, not kept per
   * session.
   */
  private static boolean bidi;

  private static BaseTextDirection baseTextDirection = BaseTextDirection.DEFAULT;

  private BidiUtils() {
  }

  /**
   * Tells whether bidirectional text support is on.
   *
   * @return <code>true</code> if it is on
   */
  public static boolean isBidi() {
    return bidi;
  }

  /**
   * Turns bidirectional text support on or off.
   *
   * @param newBidi <code>true</code> to turn it on
   */
  public static void setBidi(boolean newBidi) {
    bidi = newBidi;
  }

  /**
   * Gets the base text direction.
   *
   * @return the base text direction
   */
  public static BaseTextDirection getBaseTextDirection() {
    return baseTextDirection;
  }

  /**
   * Sets the base text direction.
   *
   * @param newDirection the base text direction
   */
  public static void setBaseTextDirection(BaseTextDirection newDirection) {
    baseTextDirection = newDirection;
  }

  /**
   * Gives the direction of a text under the base text direction: with the
   * contextual direction, that of the text's first strong character
   * (left to right if it has none); otherwise the base text direction.
   *
   * @param text the text
   * @return "ltr" or "rtl"
   */
  public static String calculateBTDForContextual(String text) {

    // Only AUTO reads the text. Every other direction, DEFAULT included, is returned as its own
    // string.
    if (baseTextDirection != BaseTextDirection.AUTO) {
      return baseTextDirection.toString();
    }
    if (text != null) {
      // The first strong character decides; weak and neutral ones are skipped. For "123 abc" the
      // digits are skipped and 'a' gives "ltr"; a Hebrew or Arabic letter first gives "rtl".
      for (int i = 0; i < text.length(); i++) {
        byte direction = Character.getDirectionality(text.charAt(i));
        if (direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
          return BaseTextDirection.LTR.toString();
        }
        if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
          || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
          return BaseTextDirection.RTL.toString();
        }
      }
    }
    // Reached for null, for empty text and for text with no strong character, such as "123".
    return BaseTextDirection.LTR.toString();
  }

  /**
   * Gives the direction of a control that edits a text, as its
   * <code>dir</code> attribute says it: the base text direction. With the
   * contextual direction that is "auto": the browser resolves the direction
   * of the text from its first strong character as the user types it.
   *
   * @param text the text the control holds
   * @return "ltr", "rtl" or "auto"
   */
  public static String getResolvedBaseTextDirection(String text) {
    // The text is not read: the result depends only on the base text direction.
    return baseTextDirection.toString();
  }

  /**
   * Embeds a text in Unicode control characters that give its direction:
   * right-to-left embedding for right-to-left text, left-to-right embedding
   * otherwise, closed by a pop directional formatting character. For text
   * shown where a span cannot be, such as an attribute.
   *
   * @param text the text
   * @return the embedded text
   */
  public static String addEmbedingUCC(String text) {

    // Unless the direction is AUTO, the embedding follows the base text direction, not the text.
    char embedding = BaseTextDirection.RTL.toString().equals(calculateBTDForContextual(text))
      ? RLE : LRE;
    // Because text is a String, + concatenates here. Two chars alone would add their codes.
    return embedding + text + PDF;
  }

  /**
   * Wraps serialised text in a span that gives its direction.
   *
   * @param text the serialised text
   * @return the span markup
   */
  public static String generateSpanWithDirAttr(String text) {
    // The text goes in unescaped, because it is already serialised markup.
    return "<span dir=\"" + calculateBTDForContextual(text) + "\">" + text + "</span>";
  }

  /**
   * Appends a text to a node: when bidirectional text support is on, in a
   * span that gives the text's direction; otherwise as a text node.
   *
   * @param parent the node to append to
   * @param text the text
   */
  public static void appendText(Node parent, String text) {

    // When support is off, the text gets no direction mark at all.
    if (bidi) {
      Element span = HTMLUtils.createElement(parent, "span");
      span.setAttribute("dir", calculateBTDForContextual(text));
      HTMLUtils.appendTextNode(span, text);
      parent.appendChild(span);
    } else {
      HTMLUtils.appendTextNode(parent, text);
    }
  }

}
