package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.popup.DateTimeSelectorTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a date and time through the legacy DateTimeSelectorTag.
 */
public class LegacyDateTimeSelectorEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // No field parameters are read here; initTag alone sets up the tag.
    return initTag(new DateTimeSelectorTag(), field);
  }

}
