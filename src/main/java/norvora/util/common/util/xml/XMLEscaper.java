package norvora.util.common.util.xml;

/**
 * Escapes text for XML markup.
 */
public final class XMLEscaper {

  private XMLEscaper() {
  }

  /**
   * Replaces the characters of a text that XML markup reserves with their
   * entity references: less-than, greater-than, quotes and, if asked,
   * ampersands.
   *
   * @param text the text
   * @param escapeAmpersands <code>false</code> for text whose ampersands are
   *          kept, such as a URL or text that already holds entity
   *          references
   * @return the escaped text
   */
  public static String escapeXML(String text, boolean escapeAmpersands) {

    // A null text throws a NullPointerException here. The builder starts at the input length and
    // grows as entities lengthen the text.
    StringBuilder escaped = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '<') {
        escaped.append("&lt;");
      } else if (c == '>') {
        escaped.append("&gt;");
      } else if (c == '"') {
        escaped.append("&quot;");
      } else if (c == '\'') {
        escaped.append("&#39;");
      } else if (c == '&' && escapeAmpersands) {
        escaped.append("&amp;");
      } else {
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

}
