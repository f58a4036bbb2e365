/*
 * Runs the inherited time-selector edit renderer tests against the view renderer, by overriding
 * the plug-in name and the renderer class. It adds a useLoop check that covers the same three path
 * cases as the text view test.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.formwidget.TimeSelectorTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.domain.render.legacy.edit.LegacyTimeSelectorEditRendererTestCase;
import norvora.util.client.model.Field;

/**
 * Test cases for
 * <code>norvora.util.client.domain.render.legacy.view.LegacyTimeSelectorViewRenderer</code>.
 */
public class LegacyTimeSelectorViewRendererTestCase
  extends LegacyTimeSelectorEditRendererTestCase {

  @Override
  protected String getPlugInName() {
    // Replaces the inherited plug-in name, so renderer lookup in the inherited tests uses the view
    // configuration.
    return "view-renderer";
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyTimeSelectorViewRenderer.class;
  }

  /**
   * Test the useLoop property output.
   */
  public void testUseLoop() throws Exception {

    Field field = createField("/data/si/DISPLAY/property", null);

    TimeSelectorTag tag = (TimeSelectorTag)createRenderer().getTag(field);
    assertNull("UseLoop is not null.", tag.getUseLoop());

    // A list path under /data/si sets useLoop to "true", while the same list path under /data/blah
    // leaves it null.
    field = createField("/data/si/DISPLAY/property[]", null);
    tag = (TimeSelectorTag)createRenderer().getTag(field);
    assertNotNull("UseLoop is null.", tag.getUseLoop());
    assertEquals("UseLoop is wrong.", "true", tag.getUseLoop());

    field = createField("/data/blah/DISPLAY/property[]", null);
    tag = (TimeSelectorTag)createRenderer().getTag(field);
    assertNull("UseLoop is not null.", tag.getUseLoop());

  }

}
