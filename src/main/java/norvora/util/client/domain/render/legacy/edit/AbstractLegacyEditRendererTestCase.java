/*
 * Shared base for the edit renderer tests: it names the plug-in and checks how a renderer turns a
 * field's target path into the tag's target bean and target field. Concrete subclasses supply the
 * renderer and tag classes and inherit this test.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.NorvoraTagSupport;
import norvora.util.client.domain.render.legacy.AbstractLegacyRendererTestCase;
import norvora.util.client.model.Field;

public abstract class AbstractLegacyEditRendererTestCase
  extends AbstractLegacyRendererTestCase {
  @Override
  protected String getPlugInName() {
    return "edit-renderer";
  }

  public void testTargetPath() throws Exception {
    Field field = createField(null, null);
    Field beanField = createField(null, "/data/si/ACTION/property");
    Field labelField = createField(null, "/text/page/Label");

    NorvoraTagSupport tag = (NorvoraTagSupport) createRenderer().getTag(field);
    assertNull("Target bean is not null.", tag.getTargetBean());
    assertNull("Target field is not null.", tag.getTargetField());

    // From /data/si/ACTION/property the tag takes its bean from the third path segment and its
    // field from the fourth.
    tag = (NorvoraTagSupport) createRenderer().getTag(beanField);
    assertNotNull("Target bean is null.", tag.getTargetBean());
    assertEquals("Target bean is wrong.", "ACTION",
        tag.getTargetBean());
    assertNotNull("Target field is null.", tag.getTargetField());
    assertEquals("Target field is wrong.", "property",
        tag.getTargetField());

    // A three-segment /text path must fail with a RuntimeException; any other Exception type fails
    // the test.
    try {
      createRenderer().getTag(labelField);
      fail("Expected exception when the path is too short.");
    } catch (RuntimeException exception) {
      // Is good
    } catch (Exception exception) {
      fail("Unexpected type of exception when the path is too short: "
          + exception);
    }
  }
}
