package norvora.util.common.domain;

import norvora.util.common.plugin.PlugInContainer;

/**
 * Creates domains: the plug-in containers that say how the values of a data
 * type are converted, defaulted, compared and rendered.
 */
public interface DomainFactory {

  /**
   * Creates a domain.
   *
   * @param name the domain name
   * @param parent the parent domain, whose plug-ins for descendants the new
   *          domain inherits, or <code>null</code>
   * @return the new domain
   * @throws DomainException if the domain cannot be created
   */
  PlugInContainer createDomain(String name, PlugInContainer parent)
    throws DomainException;

}
