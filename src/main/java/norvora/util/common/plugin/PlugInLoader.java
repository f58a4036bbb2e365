package norvora.util.common.plugin;

/**
 * Loads plug-ins: creates them and sets them up with their container, context
 * and configuration.
 */
public interface PlugInLoader {

  /**
   * Loads a plug-in.
   *
   * @param className the plug-in class name
   * @param name the plug-in name
   * @param container the container the plug-in belongs to, or <code>null</code>
   * @param configuration the plug-in configuration
   * @param context the context
   * @return the loaded plug-in
   * @throws PlugInException if the plug-in cannot be loaded or configured
   */
  PlugIn loadPlugIn(String className, String name, PlugInContainer container,
    PlugInConfiguration configuration, PlugInContext context)
    throws PlugInException;

}
