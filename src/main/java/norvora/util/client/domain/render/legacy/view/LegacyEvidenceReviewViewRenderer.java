package norvora.util.client.domain.render.legacy.view;

import norvora.util.client.domain.render.legacy.edit.LegacyEvidenceReviewEditRenderer;

/**
 * Shows an evidence review through the legacy EvidenceReviewTag.
 */
public class LegacyEvidenceReviewViewRenderer extends LegacyEvidenceReviewEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    // Only the name differs; the tag is built as the edit renderer builds it.
    return AbstractLegacyViewRenderer.NAME;
  }

}
