package norvora.util.client.domain;

import norvora.util.common.plugin.DefaultPlugInContainer;

/**
 * A client domain that plug-ins can be added to.
 */
public class MutableClientDomain extends DefaultPlugInContainer implements ClientDomain {

  /**
   * The parent is kept here as well as in the superclass because getRootDomain walks it.
   */
  private final MutableClientDomain parent;

  /**
   * Creates a domain.
   *
   * @param name the domain name
   * @param parent the parent domain, or <code>null</code>
   */
  public MutableClientDomain(String name, MutableClientDomain parent) {
    super(name, parent);
    this.parent = parent;
  }

  /**
   * {@inheritDoc} A domain without options has empty ones.
   */
  public ClientDomainOptions getClientOptions() {

    ClientDomainOptions options = (ClientDomainOptions) getPlugIn(ClientDomainOptions.NAME);
    // With no options plug-in, each call gets a new empty object, so options set on it are not
    // kept by the domain.
    return options == null ? new ClientDomainOptions() : options;
  }

  /**
   * {@inheritDoc}
   */
  public ClientDomain getRootDomain() {
    return parent == null ? this : parent.getRootDomain();
  }

}
