/*
 * Runs the shared XSL-tag view checks against the evidence view renderer and EvidenceTag, and adds
 * a test of how plug-in properties reach the tag. That test reads the defaults first, then sets
 * properties on the same renderer and renders a fresh field.
 */
package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.EvidenceTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyEvidenceViewRendererTestCase extends
    AbstractLegacyXSLTagViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyEvidenceViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return EvidenceTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyEvidenceViewRenderer.class;
  }

  /**
   * Tests to ensure that the defaults for the various plugin's properties are
   * correctly translated into the associated tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testConfiguration() throws Exception {
    AbstractLegacyRenderer renderer = createRenderer();
    EvidenceTag tag = (EvidenceTag) renderer.getTag(createField());

    // Without plug-in properties the tag is expected to carry compare false and mode text.
    assertNotNull("Compare flag is null.", tag.getCompare());
    assertEquals("Compare flag is wrong.", "false", tag.getCompare());

    assertNotNull("Mode is null.", tag.getMode());
    assertEquals("Mode is wrong.", "text", tag.getMode());

    // Properties are set on the renderer rather than the field, so the same renderer instance has
    // to be reused for the second getTag call.
    addPlugInProperty(renderer, "compare", "true");
    addPlugInProperty(renderer, "mode", "html");

    tag = (EvidenceTag) renderer.getTag(createField());

    assertEquals("Compare flag is wrong.", "true", tag.getCompare());
    assertEquals("Mode is wrong.", "html", tag.getMode());
  }
}
