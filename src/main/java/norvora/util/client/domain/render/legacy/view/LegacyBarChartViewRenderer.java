package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.BarChartTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a bar chart through the legacy BarChartTag.
 */
public class LegacyBarChartViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // No parameters or properties are read; initTag alone sets up the tag.
    return initTag(new BarChartTag(), field);
  }

}
