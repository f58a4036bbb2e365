package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.RulesEditorTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Test case for the legacy rules editor view renderer.
 */
public class LegacyRulesEditorViewRendererTestCase extends
    AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyRulesEditorViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return RulesEditorTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyRulesEditorViewRenderer.class;
  }

  /**
   * Tests that domain specific field parameters are properly translated into
   * tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testView() throws Exception {
    Field field = createField();
    // The view attribute defaults to "DEFAULT" when CONTROL is absent.
    RulesEditorTag tag = (RulesEditorTag) createRenderer().getTag(field);

    assertEquals("View is wrong.", "DEFAULT", tag.getView());

    // The CONTROL parameter feeds the tag's view attribute. A new renderer is built so the added
    // parameter is read fresh.
    addFieldParameter(field, "CONTROL", "OTHER");

    tag = (RulesEditorTag) createRenderer().getTag(field);

    assertNotNull("View is null.", tag.getView());
    assertEquals("View is wrong.", "OTHER", tag.getView());
  }
}
