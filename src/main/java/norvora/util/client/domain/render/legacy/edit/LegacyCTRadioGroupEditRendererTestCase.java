/*
 * Runs every CTList edit test, including the source-path override, against the radio group
 * renderer; because those tests cast to CTListTag, CTRadioGroupTag must be assignable to it.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.list.CTRadioGroupTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyCTRadioGroupEditRendererTestCase
  extends LegacyCTListEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return CTRadioGroupTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyCTRadioGroupEditRenderer.class;
  }
}
