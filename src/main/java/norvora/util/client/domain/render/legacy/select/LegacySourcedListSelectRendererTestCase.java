/*
 * Runs the shared select-renderer checks against the sourced-list renderer and SourcedListTag, and
 * adds tests of its own. Each test builds a Field, passes it to getTag or getBodyText, and asserts
 * on the tag's string attributes. The alias-path test mirrors the base path tests but reads the
 * label source attributes. The parameter tests pin the defaults and show how each field parameter
 * appears on the tag.
 */
package norvora.util.client.domain.render.legacy.select;

import norvora.omega3.taglib.formwidget.list.SourcedListTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacySourcedListSelectRendererTestCase extends
  AbstractLegacySelectRendererTestCase {

  /**
   * Together with getRendererClass, tells the inherited tests which tag type and renderer class
   * this case covers.
   */
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return SourcedListTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacySourcedListSelectRenderer.class;
  }

  /**
   * Tests the mapping from options alias path to label source tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testOptionsAliasPath() throws Exception {
    // Alias paths follow the same builder sequence as the base options-path test, but the expected
    // values land in the label source attributes.
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();

    Field emptyField = (Field) fBuilder.getComponent();
    fBuilder.setOptionsAliasPath(new String[] {
      "/data/si/DISPLAY/property"
    });
    Field beanField = (Field) fBuilder.getComponent();
    fBuilder.setOptionsAliasPath(new String[] {
      "/text/page/Label"
    });
    Field labelField = (Field) fBuilder.getComponent();

    // With no alias path set, no label source bean or field is expected.
    SourcedListTag tag = (SourcedListTag) createRenderer().getTag(emptyField);

    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getLabelSourceBean());
    assertNull("Source field is not null.", tag.getLabelSourceField());

    tag = (SourcedListTag) createRenderer().getTag(beanField);

    assertNotNull("Source bean is null.", tag.getLabelSourceBean());
    assertEquals("Source bean is wrong.", "DISPLAY", tag.getLabelSourceBean());
    assertNotNull("Source field is null.", tag.getLabelSourceField());
    assertEquals("Source field is wrong.", "property",
      tag.getLabelSourceField());
    assertNull("Source parameter is not null.", tag.getSourceParameter());

    // A /text/ path is not split into bean and field, so all three are expected to stay null.
    tag = (SourcedListTag) createRenderer().getTag(labelField);

    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getLabelSourceBean());
    assertNull("Source field is not null.", tag.getLabelSourceField());
  }

  /**
   * Tests that the body text is taken from the LABEL field parameter, if
   * present.
   * 
   * @throws Exception if an error occurs
   */
  public void testBodyTextFromLabel() throws Exception {
    Field field = createField();

    // The LABEL parameter value is expected back unchanged as the body text.
    addFieldParameter(field, "LABEL", "hello world");

    String text = createRenderer().getBodyText(field);

    assertNotNull("Body text expected.", text);
    assertEquals("Body text expected.", "hello world", text);
  }

  /**
   * Tests the tag attribute defaults when no field parameters are set.
   * 
   * @throws Exception if an error occurs
   */
  public void testNoParameters() throws Exception {
    // A field with no parameters pins the defaults: one row, PERCENT width units, the DEFAULT
    // control and domain default on, with no width, max length or tab index.
    SourcedListTag tag = (SourcedListTag) createRenderer().getTag(
      createField());

    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Rows are wrong.", "1", tag.getRows());
    assertNull("Max length is not null.", tag.getMaxLength());
    assertEquals("Use domain default is wrong.", "true",
      tag.getUseDomainDefault());
    assertNull("Width is not null.", tag.getWidth());
    assertEquals("Width units is wrong.", "PERCENT", tag.getWidthUnits());
    assertNull("Tab index is not null.", tag.getTabIndex());
    assertEquals("Multiple select is wrong.", "false", tag.getMultiple());
    assertEquals("Allow blank is wrong.", "false", tag.getAllowBlankEntry());
    assertEquals("Control is wrong.", "DEFAULT", tag.getControl());
  }

  /**
   * Tests that domain specific field parameters are properly translated into
   * tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testParameters() throws Exception {
    // One renderer is reused for both getTag calls below, so the second half also checks that
    // changed parameters take effect on a renderer already used.
    Field field = createField();
    AbstractLegacyRenderer renderer = createRenderer();

    // HEIGHT is expected to come back as the rows attribute, for example 42 here.
    addFieldParameter(field, "HEIGHT", "42");
    addFieldParameter(field, "USE_DEFAULT", "true");
    addFieldParameter(field, "WIDTH", "99");
    addFieldParameter(field, "WIDTH_UNITS", "PERCENT");
    // INITIAL_FOCUS true is expected to yield tab index 1, and false in the second round is
    // expected to leave it null.
    addFieldParameter(field, "INITIAL_FOCUS", "true");
    addFieldParameter(field, "MULTIPLE_SELECT", "true");
    addFieldParameter(field, "USE_BLANK", "true");
    addFieldParameter(field, "CONTROL", "OTHER");

    SourcedListTag tag = (SourcedListTag) renderer.getTag(field);

    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Rows are wrong.", "42", tag.getRows());
    assertNull("Max length is not null.", tag.getMaxLength());
    assertEquals("Use domain default is wrong.", "true",
      tag.getUseDomainDefault());
    assertEquals("Width is wrong.", "99", tag.getWidth());
    assertEquals("Width units is wrong.", "PERCENT", tag.getWidthUnits());
    assertEquals("Tab index is wrong.", "1", tag.getTabIndex());
    assertEquals("Multiple select is wrong.", "true", tag.getMultiple());
    assertEquals("Allow blank is wrong.", "true", tag.getAllowBlankEntry());
    assertEquals("Control is wrong.", "OTHER", tag.getControl());

    // Adding a parameter again under the same name is expected to replace the earlier value, so
    // rows go from 42 to 1.
    addFieldParameter(field, "INITIAL_FOCUS", "false");
    addFieldParameter(field, "HEIGHT", "1");

    tag = (SourcedListTag) renderer.getTag(field);

    assertEquals("Rows are wrong.", "1", tag.getRows());
    assertNull("Max length is not null.", tag.getMaxLength());
    assertNull("Tab index is not null.", tag.getTabIndex());
  }

}
