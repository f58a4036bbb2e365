/*
 * Runs the shared XSL-tag view checks, such as the CONFIG parameter mapping, against the evidence
 * tab container view renderer and EvidenceTabContainerTag, without adding tests of its own.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.EvidenceTabContainerTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyEvidenceTabContainerViewRendererTestCase extends
    AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyEvidenceTabContainerViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return EvidenceTabContainerTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyEvidenceTabContainerViewRenderer.class;
  }
}
