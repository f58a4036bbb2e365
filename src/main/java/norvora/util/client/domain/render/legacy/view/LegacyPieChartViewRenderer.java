package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.FlexPieChartTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a pie chart through the legacy FlexPieChartTag.
 */
public class LegacyPieChartViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // No parameters or properties are read; initTag alone sets up the tag.
    return initTag(new FlexPieChartTag(), field);
  }

}
