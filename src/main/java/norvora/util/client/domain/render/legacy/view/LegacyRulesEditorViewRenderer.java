package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.RulesEditorTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows a rules editor through the legacy RulesEditorTag, in the view that the
 * CONTROL parameter names.
 */
public class LegacyRulesEditorViewRenderer extends AbstractLegacyViewRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    // The view is read from CONTROL just as LegacyRulesViewRenderer reads it, and it also defaults
    // to DEFAULT.
    RulesEditorTag tag = initTag(new RulesEditorTag(), field);
    tag.setView(getParameter(field, "CONTROL", "DEFAULT"));
    return tag;
  }

}
