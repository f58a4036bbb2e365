/*
 * Builds a legacy DateSelectorTag to edit a date; the name edit-renderer comes from the base
 * class.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.popup.DateSelectorTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a date through the legacy DateSelectorTag.
 */
public class LegacyDateSelectorEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so no tag is shared between fields, and nothing is set here
    // beyond initTag.
    return initTag(new DateSelectorTag(), field);
  }

}
