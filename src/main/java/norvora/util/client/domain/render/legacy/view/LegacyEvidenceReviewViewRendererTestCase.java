/*
 * Reruns every test of the evidence review edit case against the evidence review view renderer.
 * Only the plug-in name and renderer class change, and the tag class is inherited from the edit
 * case.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.domain.render.legacy.edit.LegacyEvidenceReviewEditRendererTestCase;

public class LegacyEvidenceReviewViewRendererTestCase extends
    LegacyEvidenceReviewEditRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyEvidenceReviewViewRendererTestCase() {
    super();
  }

  @Override
  protected String getPlugInName() {
    return "view-renderer";
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyEvidenceReviewViewRenderer.class;
  }
}
