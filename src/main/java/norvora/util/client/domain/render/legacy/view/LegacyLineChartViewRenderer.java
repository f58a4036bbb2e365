package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.FlexLineChartTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a line chart through the legacy FlexLineChartTag.
 */
public class LegacyLineChartViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // No parameters or properties are read; initTag alone sets up the tag.
    return initTag(new FlexLineChartTag(), field);
  }

}
