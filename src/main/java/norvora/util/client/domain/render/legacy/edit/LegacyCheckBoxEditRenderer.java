package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.CheckBoxTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a field in a check box through the legacy CheckBoxTag.
 */
public class LegacyCheckBoxEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // This renderer reads no parameters; the tag gets only what initTag sets from the field.
    return initTag(new CheckBoxTag(), field);
  }

}
