/*
 * Builds a legacy FrequencyPatternHelperTag to edit a frequency pattern; the name edit-renderer
 * comes from the base class.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.popup.FrequencyPatternHelperTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a frequency pattern through the legacy FrequencyPatternHelperTag.
 */
public class LegacyFrequencyPatternEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so no tag is shared between fields, and nothing is set here
    // beyond initTag.
    return initTag(new FrequencyPatternHelperTag(), field);
  }

}
