package norvora.util.client.model;

import norvora.util.client.view.Style;
import norvora.util.common.plugin.PlugInException;

/**
 * Gives the styles of the application by name.
 */
public interface StylesContext {

  /**
   * Gets a style.
   *
   * @param name the style name
   * @return the style
   * @throws PlugInException if the style cannot be had
   */
  Style getStyle(String name) throws PlugInException;

}
