package norvora.util.client.view;

import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.internal.ClientStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of styles, by name.
 */
public class Styles {

  /** Message: no style has the name. */
  private static final int ERR_NO_STYLE = -121904;

  private final Map<String, ClientStyle> styles = new HashMap<String, ClientStyle>();

  /**
   * Adds a style, in place of any with the same name.
   *
   * @param style the style, a {@link ClientStyle}
   */
  public void addContainer(Style style) {
    // The cast fails for a style that is not a ClientStyle. A name added again replaces the
    // earlier style.
    styles.put(style.getName(), (ClientStyle) style);
  }

  /**
   * Gets a style.
   *
   * @param name the style name
   * @return the style
   * @throws ClientPlugInException if no style has the name
   */
  public ClientStyle getContainer(String name) throws ClientPlugInException {

    ClientStyle style = styles.get(name);
    // An unknown name, null included, is an error rather than a null result.
    if (style == null) {
      throw new ClientPlugInException(ERR_NO_STYLE, name);
    }
    return style;
  }

}
