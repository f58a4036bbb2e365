package norvora.util.client.domain.render.edit;

import norvora.util.client.model.Field;

/**
 * Edits a code-table field with a list of the table's items that always
 * starts with a blank option.
 */
public class CTListEditWithBlankRenderer extends CTListEditRenderer {

  /**
   * Always puts a blank option first.
   *
   * @param field the field
   * @return <code>true</code>
   */
  @Override
  protected boolean useBlank(Field field) {
    // USE_BLANK is ignored, so even "false" still gives a blank option.
    return true;
  }

}
