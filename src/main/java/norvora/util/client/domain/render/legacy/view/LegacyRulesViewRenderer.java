package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.RulesBase;
import norvora.omega3.taglib.widget.RulesDynamicTag;
import norvora.omega3.taglib.widget.RulesTag;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Shows rules through the legacy RulesTag, in the view that the CONTROL
 * parameter names; the DYNAMIC view through the legacy RulesDynamicTag.
 */
public class LegacyRulesViewRenderer extends AbstractLegacyViewRenderer {

  /** The view of dynamically built rules. */
  public static final String DYNAMIC = "DYNAMIC";

  /**
   * {@inheritDoc}
   */
  @Override
  public BodyTag getTag(Field field) {

    // Only a CONTROL value exactly equal to DYNAMIC picks RulesDynamicTag. Any other value, or
    // DEFAULT when CONTROL is absent, picks RulesTag.
    String view = getParameter(field, "CONTROL", "DEFAULT");
    RulesBase tag = DYNAMIC.equals(view) ? new RulesDynamicTag() : new RulesTag();
    initTag(tag, field);
    // The view is passed on in both cases, including DYNAMIC.
    tag.setView(view);
    return tag;
  }

}
