/*
 * Checks that the text view renderer builds a GetFieldTag and sets its useLoop flag from the shape
 * of the field's path. The tag class and renderer class are supplied to the base class through the
 * two overrides.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.bean.GetFieldTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Test cases for
 * <code>norvora.util.client.domain.render.legacy.view.LegacyTextViewRenderer</code>.
 */
public class LegacyTextViewRendererTestCase
  extends AbstractLegacyViewRendererTestCase {

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return GetFieldTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyTextViewRenderer.class;
  }

  /**
   * Test the useLoop property output.
   */
  public void testUseLoop() throws Exception {
    // The path has no trailing [], so no loop is requested and useLoop stays null.
    Field field = createField("/data/si/DISPLAY/property", null);

    GetFieldTag tag = (GetFieldTag)createRenderer().getTag(field);
    assertNull("UseLoop is not null.", tag.getUseLoop());

    // With a trailing [] under /data/si, useLoop becomes the string "true".
    field = createField("/data/si/DISPLAY/property[]", null);
    tag = (GetFieldTag)createRenderer().getTag(field);
    assertNotNull("UseLoop is null.", tag.getUseLoop());
    assertEquals("UseLoop is wrong.", "true", tag.getUseLoop());

    // A trailing [] alone is not enough: under /data/blah instead of /data/si, useLoop stays null.
    field = createField("/data/blah/DISPLAY/property[]", null);
    tag = (GetFieldTag)createRenderer().getTag(field);
    assertNull("UseLoop is not null.", tag.getUseLoop());

  }

}
