/*
 * Reruns the date selector tests against the time selector renderer and TimeSelectorTag, which
 * must pass the same domain, default-flag and width checks.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.TimeSelectorTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyTimeSelectorEditRendererTestCase
  extends LegacyDateSelectorEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return TimeSelectorTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyTimeSelectorEditRenderer.class;
  }
}
