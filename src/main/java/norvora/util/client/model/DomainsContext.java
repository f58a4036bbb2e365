package norvora.util.client.model;

import norvora.util.client.domain.ClientDomain;
import norvora.util.common.domain.DomainException;

/**
 * Gives the domains of the application by name.
 */
public interface DomainsContext {

  /**
   * Gets a domain.
   *
   * @param name the domain name
   * @return the domain
   * @throws DomainException if there is no such domain
   */
  ClientDomain getDomain(String name) throws DomainException;

  /**
   * Gets the domain that lists a code table.
   *
   * @param codeTableName the code table name
   * @return the domain
   * @throws DomainException if there is no such domain
   */
  ClientDomain getDomainForCodeTable(String codeTableName) throws DomainException;

}
