package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.XSLTagSupport;
import norvora.util.client.model.Field;

/**
 * Common unit tests for legacy XSL tag view renderers.
 */
public abstract class AbstractLegacyXSLTagViewRendererTestCase extends
    AbstractLegacyViewRendererTestCase {

  /**
   * Tests that the configuration is properly translated into a tag
   * attribute.
   * 
   * @throws Exception if an error occurs
   */
  public void testConfig() throws Exception {
    Field field = createField();

    // The CONFIG parameter must reach the tag's config attribute unchanged. Every XSL tag view
    // renderer test inherits this check.
    addFieldParameter(field, "CONFIG", "hello world");

    XSLTagSupport tag = (XSLTagSupport) createRenderer().getTag(field);

    assertNotNull("Config attribute is null.", tag.getConfig());
    assertEquals("Config attribute is wrong.", "hello world", tag.getConfig());
  }
}
