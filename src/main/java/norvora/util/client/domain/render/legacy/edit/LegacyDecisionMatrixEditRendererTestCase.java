/*
 * Tests LegacyDecisionMatrixEditRenderer. The two overrides give the base test case the
 * DecisionMatrixTag and renderer classes. The tests check that the renderer's getTag copies a
 * field's CONFIG parameter into the tag's config, and leaves the config null when the field has no
 * parameters.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.widget.DecisionMatrixTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyDecisionMatrixEditRendererTestCase extends AbstractLegacyEditRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {

    return DecisionMatrixTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {

    return LegacyDecisionMatrixEditRenderer.class;
  }

  public void testNoParameters() throws Exception {

    DecisionMatrixTag tag = (DecisionMatrixTag) createRenderer().getTag(
      createField());
    assertNull("Configuration is not null.", tag.getConfig());
  }

  public void testParameters() throws Exception {

    Field field = createField();
    // Without this parameter the tag's config stays null, as testNoParameters expects.
    addFieldParameter(field, "CONFIG", "hello");

    DecisionMatrixTag tag = (DecisionMatrixTag) createRenderer().getTag(field);
    assertEquals("Configuration is wrong.", "hello", tag.getConfig());
  }
}
