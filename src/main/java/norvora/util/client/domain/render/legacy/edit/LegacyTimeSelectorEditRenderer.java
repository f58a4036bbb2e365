/*
 * Builds a legacy TimeSelectorTag to edit a time; the name edit-renderer comes from the base
 * class.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.TimeSelectorTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a time through the legacy TimeSelectorTag.
 */
public class LegacyTimeSelectorEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // LegacyTimeSelectorViewRenderer inherits this method, so a change here also changes how its
    // times are shown.
    return initTag(new TimeSelectorTag(), field);
  }

}
