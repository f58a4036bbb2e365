package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.domain.BatchFunctionTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a batch function through the legacy BatchFunctionTag.
 */
public class LegacyBatchFunctionEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {
    // This renderer reads no parameters; the tag gets only what initTag sets from the field.
    return initTag(new BatchFunctionTag(), field);
  }

}
