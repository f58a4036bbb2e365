package norvora.util.common.domain;

import norvora.util.common.plugin.DefaultPlugInLoader;

/**
 * Loads the plug-ins of a domain.
 */
public class DomainPlugInLoader extends DefaultPlugInLoader {

  /**
   * Creates a loader.
   *
   * @param domainName the name of the domain the plug-ins are loaded for
   * @param classLoader the class loader, or <code>null</code>
   */
  public DomainPlugInLoader(String domainName, ClassLoader classLoader) {
    super(domainName, classLoader);
  }

}
