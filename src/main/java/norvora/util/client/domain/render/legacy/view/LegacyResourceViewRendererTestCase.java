package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.message.GetResourceTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyResourceViewRendererTestCase extends
    AbstractLegacyViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyResourceViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return GetResourceTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyResourceViewRenderer.class;
  }

  /**
   * Tests that field path is used to compute the value of the 'useLoop'
   * attribute of the rendered tag.
   * 
   * @throws Exception if an error occurs
   */
  public void testUseLoop() throws Exception {
    // Same rule as the image map view: useLoop is "true" only for a /data/si/ path ending in "[]",
    // and null otherwise.
    Field field = createField("/data/si/DISPLAY/property", null);

    GetResourceTag tag = (GetResourceTag) createRenderer().getTag(field);

    assertNull("UseLoop is not null.", tag.getUseLoop());

    field = createField("/data/si/DISPLAY/property[]", null);
    tag = (GetResourceTag) createRenderer().getTag(field);

    assertNotNull("UseLoop is null.", tag.getUseLoop());
    assertEquals("UseLoop is wrong.", "true", tag.getUseLoop());

    field = createField("/data/blah/DISPLAY/property[]", null);
    tag = (GetResourceTag) createRenderer().getTag(field);

    assertNull("UseLoop is not null.", tag.getUseLoop());
  }

  /**
   * Tests to ensure that the defaults for the various plugin's properties are
   * correctly translated into the associated tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testConfiguration() throws Exception {
    AbstractLegacyRenderer renderer = createRenderer();
    // Defaults: local message is "false", never null, and resource category is null.
    GetResourceTag tag = (GetResourceTag) renderer.getTag(createField());

    assertNotNull("Local message flag is null.", tag.getLocalMessage());
    assertEquals("Local message flag is wrong.", "false",
      tag.getLocalMessage());

    assertNull("Resource is not null.", tag.getResourceCat());

    // The "message" property drives localMessage. The "resource" property is copied unchanged into
    // resourceCat, for example "hello.World".
    addPlugInProperty(renderer, "message", "true");
    addPlugInProperty(renderer, "resource", "hello.World");

    tag = (GetResourceTag) renderer.getTag(createField());

    assertNotNull("Local message flag is null.", tag.getLocalMessage());
    assertEquals("Local message flag is wrong.", "true",
      tag.getLocalMessage());

    assertNotNull("Resource is null.", tag.getResourceCat());
    assertEquals("Resource is wrong.", "hello.World", tag.getResourceCat());
  }
}
