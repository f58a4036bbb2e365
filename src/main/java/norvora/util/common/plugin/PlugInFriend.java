package norvora.util.common.plugin;

/**
 * Gives code outside this package, such as tests, the access to a plug-in's
 * set-up that a plug-in loader has.
 */
public final class PlugInFriend {

  /**
   * Holds static methods only and is never instantiated.
   */
  private PlugInFriend() {
  }

  /**
   * Sets the container of a plug-in.
   *
   * @param plugIn the plug-in
   * @param container the container
   */
  public static void setContainer(AbstractPlugIn plugIn, PlugInContainer container) {
    // Unlike loading, this sets up a plug-in without calling acceptConfiguration.
    plugIn.setContainer(container);
  }

  /**
   * Sets the context of a plug-in.
   *
   * @param plugIn the plug-in
   * @param context the context
   */
  public static void setContext(AbstractPlugIn plugIn, PlugInContext context) {
    plugIn.setContext(context);
  }

  /**
   * Sets the configuration of a plug-in.
   *
   * @param plugIn the plug-in
   * @param configuration the configuration
   */
  public static void setConfiguration(AbstractPlugIn plugIn,
    PlugInConfiguration configuration) {
    plugIn.setConfiguration(configuration);
  }

  /**
   * Gets the configuration of a plug-in.
   *
   * @param plugIn the plug-in
   * @return the configuration
   */
  public static PlugInConfiguration getConfiguration(AbstractPlugIn plugIn) {
    // Reaches the protected getter from within the package.
    return plugIn.getConfiguration();
  }

  /**
   * Loads the local plug-ins of a plug-in.
   *
   * @param plugIn the plug-in
   * @param loader the loader
   * @throws PlugInException if a local plug-in cannot be loaded
   */
  public static void initLocalPlugIns(AbstractPlugIn plugIn, PlugInLoader loader)
    throws PlugInException {
    // Clears any local plug-ins loaded before, then loads those the current configuration names.
    plugIn.initLocalPlugIns(loader);
  }

}
