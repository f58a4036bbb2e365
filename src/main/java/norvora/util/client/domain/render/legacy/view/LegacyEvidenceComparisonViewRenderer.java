/*
 * Builds a legacy EvidenceComparisonTag to show an evidence comparison; the name view-renderer
 * comes from AbstractLegacyViewRenderer.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.EvidenceComparisonTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows an evidence comparison through the legacy EvidenceComparisonTag.
 */
public class LegacyEvidenceComparisonViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so none is shared between fields; only initTag sets it.
    return initTag(new EvidenceComparisonTag(), field);
  }

}
