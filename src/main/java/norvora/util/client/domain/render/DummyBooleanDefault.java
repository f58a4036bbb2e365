package norvora.util.client.domain.render;

import norvora.util.client.domain.defaults.DomainDefault;
import norvora.util.common.domain.AbstractDomainPlugIn;

/**
 * 
 * This default "plug-in" simply gives back boolean defaults when the default
 * functions are called.
 * 
 */
public class DummyBooleanDefault extends AbstractDomainPlugIn implements
    DomainDefault {

  /**
   * The two defaults differ: assumed is FALSE and displayed is TRUE, so a rendered value shows
   * which one was applied.
   */
  public Object getAssumedDefault() {
    return Boolean.FALSE;
  }

  public Object getDisplayedDefault() {
    return Boolean.TRUE;
  }

  public String getName() {
    return "default";
  }

}
