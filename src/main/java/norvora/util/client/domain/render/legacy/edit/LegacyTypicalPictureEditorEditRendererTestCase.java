/*
 * Pairs the typical picture editor edit renderer with TypicalPictureEditorTag and adds no tests,
 * so it is covered only by the inherited target-path and base-class tests.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.widget.TypicalPictureEditorTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyTypicalPictureEditorEditRendererTestCase
  extends AbstractLegacyEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return TypicalPictureEditorTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyTypicalPictureEditorEditRenderer.class;
  }
}
