/*
 * Builds a legacy WorkflowTag to show a workflow; the name view-renderer comes from
 * AbstractLegacyViewRenderer.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.WorkflowTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a workflow through the legacy WorkflowTag.
 */
public class LegacyWorkflowViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so none is shared between fields; only initTag sets it.
    return initTag(new WorkflowTag(), field);
  }

}
