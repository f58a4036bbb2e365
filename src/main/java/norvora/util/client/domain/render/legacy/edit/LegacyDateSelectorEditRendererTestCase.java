/*
 * Checks the date selector edit renderer's tag: domain, use-domain-default flag, width and width
 * units. The time, date-time and frequency pattern tests extend this class and rerun these checks
 * on their own renderers.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.FormTagSupport;
import norvora.omega3.taglib.formwidget.popup.DateSelectorTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyDateSelectorEditRendererTestCase
  extends AbstractLegacyEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return DateSelectorTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyDateSelectorEditRenderer.class;
  }

  public void testNoParameters() throws Exception {
    // Casting to FormTagSupport rather than DateSelectorTag lets those subclasses reuse the test
    // with other tag types, so their tags must extend FormTagSupport.
    FormTagSupport tag = (FormTagSupport) createRenderer().getTag(
        createField());
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    // Defaults are the domain from the field, use-domain-default true, a null width and PERCENT
    // units.
    assertEquals("Use domain default is wrong.", "true",
        tag.getUseDomainDefault());

    // Are these inherited values actually used?
    assertNull("Width is not null.", tag.getWidth());
    assertEquals("Width units is wrong.", "PERCENT", tag.getWidthUnits());
  }

  public void testParameters() throws Exception {
    Field field = createField();
    // USE_DEFAULT maps to useDomainDefault, while WIDTH and WIDTH_UNITS map to the same-named
    // properties read through FormTagSupport.
    addFieldParameter(field, "USE_DEFAULT", "true");
    addFieldParameter(field, "WIDTH", "99");
    addFieldParameter(field, "WIDTH_UNITS", "PERCENT");

    FormTagSupport tag = (FormTagSupport) createRenderer().getTag(field);
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Use domain default is wrong.", "true",
        tag.getUseDomainDefault());

    // Are these inherited values actually used?
    assertEquals("Width is wrong.", "99", tag.getWidth());
    assertEquals("Width units is wrong.", "PERCENT", tag.getWidthUnits());
  }
}
