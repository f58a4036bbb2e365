/*
 * Reruns the date selector tests against the frequency pattern renderer and
 * FrequencyPatternHelperTag, checking domain, default flag, width and width units on that tag.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.popup.FrequencyPatternHelperTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyFrequencyPatternEditRendererTestCase
  extends LegacyDateSelectorEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return FrequencyPatternHelperTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyFrequencyPatternEditRenderer.class;
  }
}
