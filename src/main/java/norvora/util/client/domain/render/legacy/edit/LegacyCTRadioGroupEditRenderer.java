package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.list.CTListTag;
import norvora.omega3.taglib.formwidget.list.CTRadioGroupTag;

/**
 * Edits a field in a group of radio buttons, one a code of its code table,
 * through the legacy CTRadioGroupTag; it is set as a code-table list is.
 */
public class LegacyCTRadioGroupEditRenderer extends LegacyCTListEditRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  protected CTListTag createTag() {
    // The inherited getTag sets list properties on this tag, so it must be a CTListTag.
    return new CTRadioGroupTag();
  }

}
