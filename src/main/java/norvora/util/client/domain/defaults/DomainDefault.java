package norvora.util.client.domain.defaults;

import norvora.util.common.domain.DomainException;
import norvora.util.common.plugin.PlugIn;

/**
 * The plug-in of a domain that gives its default values.
 */
public interface DomainDefault extends PlugIn {

  /** The plug-in name. */
  String NAME = "default";

  /**
   * Gets the value assumed when none is given.
   *
   * @return the value
   * @throws DomainException if it cannot be made
   */
  Object getAssumedDefault() throws DomainException;

  /**
   * Gets the value shown when none is given.
   *
   * @return the value
   * @throws DomainException if it cannot be made
   */
  Object getDisplayedDefault() throws DomainException;

}
