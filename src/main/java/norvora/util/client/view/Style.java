package norvora.util.client.view;

import norvora.util.common.plugin.PlugInContainer;

/**
 * A style: the plug-in container that holds the renderer of the components
 * that name it.
 */
public interface Style extends PlugInContainer {

  /**
   * Gets the renderer of the style.
   *
   * @return the renderer, or <code>null</code> if it has none
   */
  ComponentRenderer<?> getComponentRenderer();

}
