package norvora.util.client.domain.render.legacy.view;

import norvora.omega3.taglib.widget.DisplayAsImageTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * This class extends the plain view base, not the XSL one, so no config check runs here.
 */
public class LegacyImageMapViewRendererTestCase extends
    AbstractLegacyViewRendererTestCase {

  /**
   * Default constructor.
   */
  public LegacyImageMapViewRendererTestCase() {
    super();
  }

  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return DisplayAsImageTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyImageMapViewRenderer.class;
  }

  /**
   * Tests that field path is used to compute the value of the 'useLoop'
   * attribute of the rendered tag.
   * 
   * @throws Exception if an error occurs
   */
  public void testUseLoop() throws Exception {
    // useLoop is "true" only for a /data/si/ path ending in "[]". Otherwise it stays null, not
    // "false", even for "/data/blah/DISPLAY/property[]".
    Field field = createField("/data/si/DISPLAY/property", null);

    DisplayAsImageTag tag = (DisplayAsImageTag) createRenderer().getTag(field);

    assertNull("UseLoop is not null.", tag.getUseLoop());

    field = createField("/data/si/DISPLAY/property[]", null);
    tag = (DisplayAsImageTag) createRenderer().getTag(field);

    assertNotNull("UseLoop is null.", tag.getUseLoop());
    assertEquals("UseLoop is wrong.", "true", tag.getUseLoop());

    field = createField("/data/blah/DISPLAY/property[]", null);
    tag = (DisplayAsImageTag) createRenderer().getTag(field);

    assertNull("UseLoop is not null.", tag.getUseLoop());
  }

  /**
   * Tests that the current domain is translated into the tag's domain attribute.
   * 
   * @throws Exception if an error occurs
   */
  public void testDomain() throws Exception {

    DisplayAsImageTag tag = (DisplayAsImageTag) createRenderer().getTag(
      createField());

    // The domain comes from the test fixture.
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
  }
}
