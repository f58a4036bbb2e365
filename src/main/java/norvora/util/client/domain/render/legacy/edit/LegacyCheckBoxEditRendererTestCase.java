/*
 * Checks that the check box edit renderer builds a CheckBoxTag carrying the field's domain and a
 * use-domain-default flag driven by the USE_DEFAULT parameter.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.CheckBoxTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyCheckBoxEditRendererTestCase
  extends AbstractLegacyEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return CheckBoxTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyCheckBoxEditRenderer.class;
  }

  public void testNoParameters() throws Exception {
    CheckBoxTag tag = (CheckBoxTag) createRenderer().getTag(createField());
    // With no parameters the flag defaults to the string true.
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Use domain default is wrong.", "true",
        tag.getUseDomainDefault());
  }

  public void testParameters() throws Exception {
    Field field = createField();
    // USE_DEFAULT false carries through as the string false, so the parameter overrides the
    // default of true; the domain is unaffected.
    addFieldParameter(field, "USE_DEFAULT", "false");

    CheckBoxTag tag = (CheckBoxTag) createRenderer().getTag(field);
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Use domain default is wrong.", "false",
        tag.getUseDomainDefault());
  }
}
