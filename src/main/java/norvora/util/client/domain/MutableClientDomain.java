package norvora.util.client.domain;

import norvora.util.common.plugin.DefaultPlugInContainer;

/**
 * A client domain that plug-ins can be added to.
 */
public class MutableClientDomain extends DefaultPlugInContainer implements ClientDomain {

  /**
   * Creates a domain.
   *
   * @param name the domain name
   * @param parent the parent domain, or <code>null</code>
   */
  public MutableClientDomain(String name, MutableClientDomain parent) {
    super(name, parent);
  }

  /**
   * {@inheritDoc} A domain without options has empty ones.
   */
  public ClientDomainOptions getClientOptions() {

    ClientDomainOptions options = (ClientDomainOptions) getPlugIn(ClientDomainOptions.NAME);
    return options == null ? new ClientDomainOptions() : options;
  }

}
