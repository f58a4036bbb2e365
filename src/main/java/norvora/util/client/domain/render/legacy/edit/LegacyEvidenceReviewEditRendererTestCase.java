/*
 * Pairs the evidence review edit renderer with EvidenceReviewTag and adds no tests of its own, so
 * only the inherited target-path and base-class tests run against it.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.widget.EvidenceReviewTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyEvidenceReviewEditRendererTestCase
  extends AbstractLegacyEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return EvidenceReviewTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyEvidenceReviewEditRenderer.class;
  }
}
