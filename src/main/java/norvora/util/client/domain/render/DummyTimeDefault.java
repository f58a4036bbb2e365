package norvora.util.client.domain.render;

import norvora.util.client.domain.defaults.DomainDefault;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.type.DateTime;

/**
 * 
 * This default "plug-in" simply gives back time defaults when the default
 * functions are called.
 * 
 */
public class DummyTimeDefault extends AbstractDomainPlugIn implements
    DomainDefault {

  /**
   * Assumed is the zero date-time, which DummyTimeConverter formats as "". Displayed is noon on
   * 2010-12-31.
   */
  public Object getAssumedDefault() {
    return DateTime.kZeroDateTime;
  }

  public Object getDisplayedDefault() {
    return DateTime.fromISO8601("20101231T120000");
  }

  public String getName() {
    return "default";
  }

}
