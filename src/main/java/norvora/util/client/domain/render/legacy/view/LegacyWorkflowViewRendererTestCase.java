/*
 * Runs the shared XSL-tag view renderer checks for the workflow view renderer, which is expected
 * to produce a WorkflowTag.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.WorkflowTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Test cases for
 * <code>norvora.util.client.domain.render.legacy.view.LegacyWorkflowViewRenderer</code>.
 */
public class LegacyWorkflowViewRendererTestCase
  extends AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    // The base class checks the renderer's output against this tag class.
    return WorkflowTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyWorkflowViewRenderer.class;
  }

}
