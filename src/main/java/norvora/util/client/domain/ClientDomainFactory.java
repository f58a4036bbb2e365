package norvora.util.client.domain;

import norvora.util.common.domain.DomainFactory;
import norvora.util.common.plugin.PlugInContainer;

/**
 * Creates client domains.
 */
public class ClientDomainFactory implements DomainFactory {

  /**
   * {@inheritDoc} The domain is a {@link MutableClientDomain}.
   */
  public PlugInContainer createDomain(String name, PlugInContainer parent) {
    // The parent must be null or a MutableClientDomain. Any other container throws
    // ClassCastException.
    return new MutableClientDomain(name, (MutableClientDomain) parent);
  }

}
