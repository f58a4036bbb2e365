package norvora.util.client.domain.render;

import norvora.util.client.domain.defaults.DomainDefault;
import norvora.util.common.domain.AbstractDomainPlugIn;
import norvora.util.common.domain.DomainException;
import norvora.util.common.util.CodeItem;

/**
 * 
 * This default "plug-in" simply gives back code table defaults when the
 * default functions are called.
 * 
 */
public class DummyCodeTableDefault extends AbstractDomainPlugIn implements
    DomainDefault {

  /**
   * A new CodeItem is built on each call, using the plug-in's locale. Assumed (PT1) and displayed
   * (PT2) differ, so tests can tell them apart.
   */
  public Object getAssumedDefault() throws DomainException {
    return new CodeItem("PT1", "Mr.", getLocale(), 1, true);
  }

  public Object getDisplayedDefault() throws DomainException {
    return new CodeItem("PT2", "Mrs.", getLocale(), 1, true);
  }

  public String getName() {
    return "default";
  }

}
