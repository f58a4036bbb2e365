package norvora.util.client.domain.render;

import norvora.util.client.domain.defaults.DomainDefault;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.type.Date;

/**
 * 
 * This default "plug-in" simply gives back date defaults when the default
 * functions are called.
 * 
 */
public class DummyDateDefault extends AbstractDomainPlugIn implements
    DomainDefault {

  /**
   * Assumed is the zero date. Displayed is a fixed ISO 8601 date, 2010-01-01.
   */
  public Object getAssumedDefault() {
    return Date.kZeroDate;
  }

  public Object getDisplayedDefault() {
    return Date.fromISO8601("20100101");
  }

  public String getName() {
    return "default";
  }

}
