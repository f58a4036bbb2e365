package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.bean.GetFieldTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows the value of a field through the legacy GetFieldTag.
 */
public class LegacyTextViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // No parameters or properties are read; initTag alone sets up the tag.
    return initTag(new GetFieldTag(), field);
  }

}
