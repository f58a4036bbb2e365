package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.list.CTListTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Edits a field in a code-table list through the legacy CTListTag. The source
 * path gives the selection's source.
 */
public class LegacyCTListEditRenderer extends AbstractLegacyEditRenderer {

  /**
   * Creates the tag, to be set from the field.
   *
   * @return the tag
   */
  protected CTListTag createTag() {
    // LegacyCTRadioGroupEditRenderer overrides this, so getTag sets a radio group the same way it
    // sets a list.
    return new CTListTag();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    // This uses initSelectionTag rather than initTag, because the selection's source comes from
    // the source path.
    CTListTag tag = initSelectionTag(createTag(), field);
    tag.setUseDefaultCode(field.getParameters().getWithDefault("USE_DEFAULT"));
    // When HEIGHT is absent the list is one row high; when CONTROL is absent it is DEFAULT.
    tag.setRows(getParameter(field, "HEIGHT", "1"));
    tag.setAllowBlankEntry(field.getParameters().getWithDefault("USE_BLANK"));
    tag.setControl(getParameter(field, "CONTROL", "DEFAULT"));
    return tag;
  }

}
