/*
 * Renders a chart field by handing a new ChartTag, set up for the field through the inherited
 * initTag, to the legacy tag-based view rendering.
 */
package norvora.util.client.domain.render.view;

import norvora.omega3.taglib.widget.ChartTag;
import norvora.util.client.domain.render.legacy.view.AbstractLegacyViewRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a chart through the legacy ChartTag.
 */
public class ChartViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    return initTag(new ChartTag(), field);
  }

}
