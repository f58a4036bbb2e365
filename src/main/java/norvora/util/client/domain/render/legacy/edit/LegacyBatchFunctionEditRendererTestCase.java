/*
 * Checks that the batch function edit renderer builds a BatchFunctionTag and copies the WIDTH and
 * WIDTH_UNITS field parameters onto it.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.domain.BatchFunctionTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyBatchFunctionEditRendererTestCase
  extends AbstractLegacyEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return BatchFunctionTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyBatchFunctionEditRenderer.class;
  }

  public void testNoParameters() throws Exception {
    BatchFunctionTag tag = (BatchFunctionTag) createRenderer().getTag(
        createField());
    // Without parameters the width stays null, but the units default to PERCENT.
    assertNull("Width is not null.", tag.getWidth());
    assertEquals("Width units is wrong.", "PERCENT", tag.getWidthUnits());
  }

  public void testParameters() throws Exception {
    Field field = createField();
    // The width passes through unchanged as the string 99, not as a parsed number.
    addFieldParameter(field, "WIDTH", "99");
    addFieldParameter(field, "WIDTH_UNITS", "PERCENT");

    BatchFunctionTag tag = (BatchFunctionTag) createRenderer().getTag(field);
    assertEquals("Width is wrong.", "99", tag.getWidth());
    assertEquals("Width units is wrong.", "PERCENT", tag.getWidthUnits());
  }
}
