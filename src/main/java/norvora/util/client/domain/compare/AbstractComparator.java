package norvora.util.client.domain.compare;

import norvora.util.common.domain.AbstractDomainPlugIn;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The base of the plug-ins of domains that order their values.
 */
public abstract class AbstractComparator extends AbstractDomainPlugIn
  implements Comparator<Object>, Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * {@inheritDoc}
   */
  public String getName() {
    // Every subclass registers under this one plug-in name.
    return "comparator";
  }

}
