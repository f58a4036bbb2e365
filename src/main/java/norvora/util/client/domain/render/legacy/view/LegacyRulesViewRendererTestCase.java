/*
 * Checks that the rules view renderer turns a field into a rules tag whose view is taken from the
 * field's CONTROL parameter, and that the value DYNAMIC switches the tag class. The base class
 * builds fields and renderers through the getTagClass and getRendererClass hooks shown here.
 * testView reuses a single field, adds a new CONTROL value before each case, and calls
 * createRenderer again each time.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.RulesBase;
import norvora.omega3.taglib.widget.RulesDynamicTag;
import norvora.omega3.taglib.widget.RulesTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Test cases for <code>norvora.util.client.domain.render.legacy.view.LegacyRulesViewRenderer</code>.
 */
public class LegacyRulesViewRendererTestCase
  extends AbstractLegacyXSLTagViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return RulesTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyRulesViewRenderer.class;
  }

  /**
   * Test the view property output.
   */
  public void testView() throws Exception {
    final Field field = createField();

    // The result is cast to RulesBase because both RulesTag and RulesDynamicTag are expected;
    // comparing class names requires the exact class, so a subclass would fail.
    RulesBase tag = (RulesBase)createRenderer().getTag(field);
    assertEquals("Tag class is wrong.",
      RulesTag.class.getName(),
      tag.getClass().getName());

    assertNotNull("View is null.", tag.getView());
    // With no CONTROL parameter on the field, the view falls back to DEFAULT.
    assertEquals("View is wrong.", "DEFAULT", tag.getView());
    
    addFieldParameter(field,
      "CONTROL",
      "DEFAULT");
    tag = (RulesBase)createRenderer().getTag(field);
    assertEquals("Tag class is wrong.",
      RulesTag.class.getName(),
      tag.getClass().getName());

    assertNotNull("View is null.", tag.getView());
    assertEquals("View is wrong.", "DEFAULT", tag.getView());
    
    // CONTROL is added again to the same field, so each later case relies on the most recently
    // added value winning.
    addFieldParameter(field,
      "CONTROL",
      "SUMMARY");
    tag = (RulesBase)createRenderer().getTag(field);
    assertEquals("Tag class is wrong.",
      RulesTag.class.getName(),
      tag.getClass().getName());

    assertNotNull("View is null.", tag.getView());
    assertEquals("View is wrong.", "SUMMARY", tag.getView());

    addFieldParameter(field,
      "CONTROL",
      "FAILURE");
    tag = (RulesBase)createRenderer().getTag(field);
    assertEquals("Tag class is wrong.",
      RulesTag.class.getName(),
      tag.getClass().getName());

    assertNotNull("View is null.", tag.getView());
    assertEquals("View is wrong.", "FAILURE", tag.getView());

    addFieldParameter(field,
      "CONTROL",
      "DYNAMIC");
    // DYNAMIC is the only CONTROL value in this test that yields RulesDynamicTag instead of
    // RulesTag.
    tag = (RulesBase)createRenderer().getTag(field);
    assertEquals("Tag class is wrong.",
      RulesDynamicTag.class.getName(),
      tag.getClass().getName());

    assertNotNull("View is null.", tag.getView());
    assertEquals("View is wrong.", "DYNAMIC", tag.getView());
  }

}
