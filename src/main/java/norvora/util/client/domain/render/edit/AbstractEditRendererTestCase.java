package norvora.util.client.domain.render.edit;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.domain.render.AbstractDomainRendererTestCase;

/**
 * Abstract super class for all domain-based edit renderer test cases.
 */
public abstract class AbstractEditRendererTestCase
  extends AbstractDomainRendererTestCase {

  /**
   * Get the name of the edit renderer plug-in.
   */
  @Override
  protected String getPlugInName() {
    return AbstractEditRenderer.NAME;
  }

  /**
   * Gives the number of attributes of an edit control, counted with the
   * <code>dir</code> attribute that it has only when Bidi support is on.
   *
   * @param number the number of attributes with the <code>dir</code> one
   * @return the number of attributes the control has in this pass
   */
  protected int attrNumber(int number) {
    // When Bidi support is off the control has no dir attribute, so a count given with it drops by
    // one: attrNumber(7) is 7 with Bidi and 6 without.
    return isBidi() ? number : number - 1;
  }

  /**
   * Enables or disables the Norvora forms API in the application
   * configuration.
   *
   * @param enabled whether the API is enabled
   */
  protected void mockEnableNorvoraFormsAPI(boolean enabled) throws Exception {
    setPathValue(APPCONFIG_RES_PATH.extendPath("norvora.forms.api.enabled"),
      String.valueOf(enabled));
  }

  /**
   * Makes the page a modal dialog.
   */
  protected void setScreenContextToModal() throws Exception {

    // A new context carries only the MODAL bit, so it replaces any screen context a test put in
    // the page scope earlier.
    ScreenContext screenContext = new ScreenContext();
    screenContext.addContextBits(ScreenContext.MODAL);
    setPathRawValue("/data/scope/page/screenContext", screenContext);
  }

}
