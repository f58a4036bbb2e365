package norvora.util.client.render;

import norvora.util.client.model.Component;

/**
 * Helpers for renderer plug-ins.
 */
public final class RendererPlugInUtils {

  private RendererPlugInUtils() {
  }

  /**
   * Appends the values of some parameters of a component to a text, such as
   * a list of CSS classes. Parameters that are not set or are empty are
   * skipped; a space is put between two values unless one already has
   * white space there.
   *
   * @param text the text to append to, or <code>null</code> for none
   * @param component the component
   * @param parameterNames the names of the parameters
   * @return the text with the values appended
   */
  public static String appendParameters(String text, Component component,
    String... parameterNames) {

    StringBuilder result = new StringBuilder(text == null ? "" : text);
    for (String name : parameterNames) {
      String value = component.getParameters().get(name);
      // Empty values are skipped here, before value.charAt(0) below would fail on them.
      if (value == null || value.length() == 0) {
        continue;
      }
      // A space is added only when neither side already has white space there: "btn" and "wide"
      // give "btn wide", while "btn " and "wide" get no second space.
      if (result.length() > 0 && !Character.isWhitespace(result.charAt(result.length() - 1))
        && !Character.isWhitespace(value.charAt(0))) {
        result.append(' ');
      }
      result.append(value);
    }
    return result.toString();
  }

}
