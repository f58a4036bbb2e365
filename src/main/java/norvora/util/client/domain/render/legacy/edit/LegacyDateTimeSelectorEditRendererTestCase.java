/*
 * Reruns the date selector tests with the date-time selector renderer and DateTimeSelectorTag, so
 * that tag must pass the same domain, default-flag and width checks.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.popup.DateTimeSelectorTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyDateTimeSelectorEditRendererTestCase
  extends LegacyDateSelectorEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return DateTimeSelectorTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyDateTimeSelectorEditRenderer.class;
  }
}
