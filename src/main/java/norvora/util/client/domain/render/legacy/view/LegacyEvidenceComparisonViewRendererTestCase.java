/*
 * Runs the shared XSL-tag view checks, such as the CONFIG parameter mapping, against the evidence
 * comparison view renderer and EvidenceComparisonTag, without adding tests of its own.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.EvidenceComparisonTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyEvidenceComparisonViewRendererTestCase extends
    AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyEvidenceComparisonViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return EvidenceComparisonTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyEvidenceComparisonViewRenderer.class;
  }
}
