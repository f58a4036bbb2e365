package norvora.util.client.view.internal;

import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.common.plugin.DefaultPlugInLoader;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInContainer;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInException;

/**
 * Loads the component renderers of a style.
 */
public class ComponentRendererPlugInLoader extends DefaultPlugInLoader {

  /** Message: a plug-in of the style could not be loaded. */
  private static final int ERR_STYLE_PLUGIN_NOT_LOADED = -121900;

  /**
   * Creates a loader.
   *
   * @param styleName the name of the style the renderers are loaded for
   * @param classLoader the class loader, or <code>null</code>
   */
  public ComponentRendererPlugInLoader(String styleName, ClassLoader classLoader) {
    super(styleName, classLoader);
  }

  /**
   * {@inheritDoc} A failure names the style.
   */
  @Override
  public PlugIn loadPlugIn(String className, String name, PlugInContainer container,
    PlugInConfiguration configuration, PlugInContext context)
    throws PlugInException {

    try {
      return super.loadPlugIn(className, name, container, configuration, context);
    } catch (PlugInException e) {
      // This wraps only PlugInExceptions, with the original failure and the style name. Other
      // exceptions pass through unchanged.
      throw new ClientPlugInException(ERR_STYLE_PLUGIN_NOT_LOADED, e, getContainerName());
    }
  }

}
