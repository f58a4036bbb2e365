/*
 * Checks that the address edit renderer yields an AddressTag whose domain, columns, layout,
 * mandatory flag and width come from the field's parameters, with fixed defaults when none are
 * given.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.formwidget.AddressTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyAddressEditRendererTestCase
  extends AbstractLegacyEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return AddressTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyAddressEditRenderer.class;
  }

  public void testNoParameters() throws Exception {
    // With no parameters the tag gets one column, LABEL layout, mandatory false and no width; the
    // domain comes from the field itself, not from a parameter.
    AddressTag tag = (AddressTag) createRenderer().getTag(
        createField());
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Number of columns is wrong.", "1", tag.getColumns());
    assertEquals("Layout order is wrong.", "LABEL", tag.getLayout());
    assertEquals("Mandatory flag is wrong.", "false", tag.getMandatory());
    assertNull("Width is not null.", tag.getWidth());
  }

  public void testParameters() throws Exception {
    Field field = createField();
    // Parameter names differ from the tag properties: NUM_COLS sets columns and LAYOUT_ORDER sets
    // layout, and every value stays a string on the tag.
    addFieldParameter(field, "WIDTH", "99");
    addFieldParameter(field, "NUM_COLS", "2");
    addFieldParameter(field, "LAYOUT_ORDER", "FIELD");
    addFieldParameter(field, "MANDATORY", "true");

    AddressTag tag = (AddressTag) createRenderer().getTag(field);
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Width is wrong.", "99", tag.getWidth());
    assertEquals("Layout order is wrong.", "FIELD", tag.getLayout());
    assertEquals("Mandatory flag is wrong.", "true", tag.getMandatory());
    assertEquals("Number of columns is wrong.", "2", tag.getColumns());
  }
}
