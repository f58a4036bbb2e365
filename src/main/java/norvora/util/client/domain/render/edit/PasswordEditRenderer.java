package norvora.util.client.domain.render.edit;

import norvora.util.client.model.Field;
import norvora.util.common.path.DataAccessor;

/**
 * Edits a field in a password input, which never shows a value.
 */
public class PasswordEditRenderer extends BaseTextEditRenderer {

  /**
   * Gives no value: an empty one if the field has a source path.
   *
   * @param field the field
   * @param dataAccessor the data accessor
   * @return "" or <code>null</code>
   */
  @Override
  protected String getValue(Field field, DataAccessor dataAccessor) {
    // A stored password is never put in the page: the input gets an empty value, or none when the
    // field has no source path.
    return field.getBinding().getSourcePath() == null ? null : "";
  }

  /**
   * Gets the type of the input.
   *
   * @return "password"
   */
  @Override
  protected String getInputType() {
    return "password";
  }

  /**
   * Gets the CSS class of the input when the configuration names none.
   *
   * @return "password"
   */
  @Override
  protected String getDefaultCssClass() {
    return "password";
  }

}
