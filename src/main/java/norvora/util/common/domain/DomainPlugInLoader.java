package norvora.util.common.domain;

import norvora.util.common.plugin.DefaultPlugInLoader;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInConfiguration;
import norvora.util.common.plugin.PlugInContainer;
import norvora.util.common.plugin.PlugInContext;
import norvora.util.common.plugin.PlugInException;

/**
 * Loads the plug-ins of a domain.
 */
public class DomainPlugInLoader extends DefaultPlugInLoader {

  /** Message: a plug-in of the domain could not be loaded. */
  private static final int ERR_DOMAIN_PLUGIN_NOT_LOADED = -121723;

  /**
   * Creates a loader.
   *
   * @param domainName the name of the domain the plug-ins are loaded for
   * @param classLoader the class loader, or <code>null</code>
   */
  public DomainPlugInLoader(String domainName, ClassLoader classLoader) {
    super(domainName, classLoader);
  }

  /**
   * {@inheritDoc} A failure names the domain.
   */
  @Override
  public PlugIn loadPlugIn(String className, String name, PlugInContainer container,
    PlugInConfiguration configuration, PlugInContext context)
    throws PlugInException {

    try {
      return super.loadPlugIn(className, name, container, configuration, context);
    } catch (PlugInException e) {
      // This rewraps the failure as a plain PlugInException with the domain name, so both the
      // failure and the domain reach the caller.
      throw new PlugInException(ERR_DOMAIN_PLUGIN_NOT_LOADED, e, getContainerName());
    }
  }

}
