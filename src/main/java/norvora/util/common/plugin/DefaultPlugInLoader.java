package norvora.util.common.plugin;

/**
 * Loads plug-ins for a named container with a class loader.
 */
public class DefaultPlugInLoader implements PlugInLoader {

  /** Message: the plug-in class could not be loaded or configured. */
  private static final int ERR_PLUGIN_NOT_LOADED = -121529;

  private final String containerName;

  private final ClassLoader classLoader;

  /**
   * Creates a loader.
   *
   * @param containerName the name of the container the plug-ins are loaded for
   * @param classLoader the class loader, or <code>null</code> for this class's
   */
  public DefaultPlugInLoader(String containerName, ClassLoader classLoader) {
    this.containerName = containerName;
    // Without a class loader, the loader that loaded this class is used.
    this.classLoader = classLoader == null ? getClass().getClassLoader() : classLoader;
  }

  /**
   * Gets the name of the container the plug-ins are loaded for.
   *
   * @return the container name
   */
  protected String getContainerName() {
    return containerName;
  }

  /**
   * {@inheritDoc}
   */
  public PlugIn loadPlugIn(String className, String name, PlugInContainer container,
    PlugInConfiguration configuration, PlugInContext context)
    throws PlugInException {

    try {
      // The class is initialized on loading and needs a public no-argument constructor.
      PlugIn plugIn = (PlugIn) Class.forName(className, true, classLoader).newInstance();
      if (plugIn instanceof AbstractPlugIn) {
        AbstractPlugIn abstractPlugIn = (AbstractPlugIn) plugIn;
        // Set before initLocalPlugIns, which reads the configuration, container and context, and
        // before acceptConfiguration, so the check can see them.
        abstractPlugIn.setContainer(container);
        abstractPlugIn.setContext(context);
        abstractPlugIn.setConfiguration(configuration);
        abstractPlugIn.initLocalPlugIns(this);
      }
      plugIn.acceptConfiguration();
      return plugIn;
    } catch (Exception e) {
      throw new PlugInException(ERR_PLUGIN_NOT_LOADED, e, className);
    }
  }

}
