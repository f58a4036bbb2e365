/*
 * Builds a legacy TypicalPictureEditorTag to edit a typical picture; the name edit-renderer comes
 * from the base class.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.widget.TypicalPictureEditorTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a typical picture through the legacy TypicalPictureEditorTag.
 */
public class LegacyTypicalPictureEditorEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // Each call makes a new tag, so no tag is shared between fields, and nothing is set here
    // beyond initTag.
    return initTag(new TypicalPictureEditorTag(), field);
  }

}
