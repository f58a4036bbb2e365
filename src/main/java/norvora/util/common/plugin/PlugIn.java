package norvora.util.common.plugin;

/**
 * A plug-in: a class named in a plug-in configuration and loaded into a
 * plug-in container (a domain or a style) by a {@link PlugInLoader}.
 */
public interface PlugIn {

  /**
   * Gets the name of the plug-in, the role it plays in its container.
   *
   * @return the plug-in name
   */
  String getName();

  /**
   * Checks the configuration of the plug-in once it has been loaded.
   *
   * @return <code>true</code> if the configuration is acceptable
   * @throws PlugInException if the configuration is not acceptable
   */
  boolean acceptConfiguration() throws PlugInException;

  /**
   * Tells whether the plug-in can work with the given data.
   *
   * @param data the data
   * @return <code>true</code> if the data is acceptable
   * @throws PlugInException if the data is not acceptable and the plug-in
   *           says why
   */
  boolean acceptData(Object data) throws PlugInException;

}
