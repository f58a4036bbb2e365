/*
 * Builds a legacy TreeControlTag to show a tree; the name view-renderer comes from
 * AbstractLegacyViewRenderer.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.TreeControlTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a tree through the legacy TreeControlTag.
 */
public class LegacyTreeControlViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so none is shared between fields; only initTag sets it.
    return initTag(new TreeControlTag(), field);
  }

}
