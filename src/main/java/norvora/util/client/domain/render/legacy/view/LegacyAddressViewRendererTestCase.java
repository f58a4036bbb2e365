/*
 * Reruns every test of the address edit case against the address view renderer. Only the plug-in
 * name and renderer class change, and the tag class is inherited from the edit case.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.domain.render.legacy.edit.LegacyAddressEditRendererTestCase;

public class LegacyAddressViewRendererTestCase extends
    LegacyAddressEditRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyAddressViewRendererTestCase() {
    super();
  }

  @Override
  protected String getPlugInName() {
    return "view-renderer";
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyAddressViewRenderer.class;
  }
}
