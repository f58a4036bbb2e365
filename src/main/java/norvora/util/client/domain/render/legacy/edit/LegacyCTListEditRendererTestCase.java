/*
 * Checks the code table list edit renderer: the defaults and parameter mapping on the CTListTag,
 * and a replacement source-path test, since this renderer sets only the selection source from a
 * field's source path. The radio group test extends this class, so every test here also runs
 * against that renderer.
 */
package norvora.util.client.domain.render.legacy.edit;

import norvora.omega3.taglib.NorvoraTagSupport;
import norvora.omega3.taglib.formwidget.list.CTListTag;
import norvora.util.client.domain.render.legacy.AbstractLegacyRenderer;
import norvora.util.client.model.Field;

import javax.servlet.jsp.tagext.BodyTag;

public class LegacyCTListEditRendererTestCase
  extends AbstractLegacyEditRendererTestCase {
  @Override
  protected Class<? extends BodyTag> getTagClass() {
    return CTListTag.class;
  }

  @Override
  protected Class<? extends AbstractLegacyRenderer> getRendererClass() {
    return LegacyCTListEditRenderer.class;
  }

  public void testNoParameters() throws Exception {
    // Defaults are use-default-code true, width units PERCENT, one row, no blank entry, control
    // DEFAULT, and a null width and tab index; the domain comes from the field.
    CTListTag tag = (CTListTag) createRenderer().getTag(createField());
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Use default code is wrong.", "true",
        tag.getUseDefaultCode());
    assertNull("Width is not null.", tag.getWidth());
    assertEquals("Width units is wrong.", "PERCENT", tag.getWidthUnits());
    assertEquals("Height is wrong.", "1", tag.getRows());
    assertEquals("Default for use blank is wrong.", "false",
        tag.getAllowBlankEntry());
    assertEquals("Control is wrong.", "DEFAULT", tag.getControl());
    assertNull("Tab index is not null.", tag.getTabIndex());
  }

  public void testParameters() throws Exception {
    Field field = createField();
    // USE_DEFAULT maps to useDefaultCode, HEIGHT to rows and USE_BLANK to allowBlankEntry; the
    // other names match their tag properties.
    addFieldParameter(field, "USE_DEFAULT", "true");
    addFieldParameter(field, "WIDTH", "99");
    addFieldParameter(field, "WIDTH_UNITS", "CHARS");
    addFieldParameter(field, "HEIGHT", "77");
    addFieldParameter(field, "USE_BLANK", "true");
    addFieldParameter(field, "CONTROL", "HELLO");
    // INITIAL_FOCUS true does not appear on the tag as a flag; it shows up as a tab index of 1,
    // which is null without it.
    addFieldParameter(field, "INITIAL_FOCUS", "true");

    CTListTag tag = (CTListTag) createRenderer().getTag(field);
    assertEquals("The domain is wrong.", "TEST_DOMAIN", tag.getDomain());
    assertEquals("Use default code is wrong.", "true",
        tag.getUseDefaultCode());
    assertEquals("Width is wrong.", "99", tag.getWidth());
    assertEquals("Width units is wrong.", "CHARS", tag.getWidthUnits());
    assertEquals("Height is wrong.", "77", tag.getRows());
    assertEquals("Use blank is wrong.", "true", tag.getAllowBlankEntry());
    assertEquals("Control is wrong.", "HELLO", tag.getControl());
    assertEquals("Tab index is wrong.", "1", tag.getTabIndex());
  }

  /**
   * Overridden method for the Code Table renderer because it doesn't render
   * source paths.
   */
  @Override
  public void testSourcePath() throws Exception {
    // The four fields differ only in source path: none, a page parameter, a /data/si bean property
    // and a /text label; the target path is null for all of them.
    Field field = createField(null, null);
    Field paramField = createField("/data/param/PageParam", null);
    Field displayField = createField("/data/si/DISPLAY/property", null);
    Field labelField = createField("/text/page/Label", null);

    // Source parameter, source bean and source field stay null in every case below; only the
    // selection source varies.
    NorvoraTagSupport tag = (NorvoraTagSupport) createRenderer().getTag(field);
    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSourceBean());
    assertNull("Source field is not null.", tag.getSourceField());
    assertNull("Selection source bean is not null.", tag
        .getSelectionSourceBean());
    assertNull("Selection source field is not null.", tag
        .getSelectionSourceField());

    // A /data/param path sets nothing on this tag, not even a source parameter.
    tag = (NorvoraTagSupport) createRenderer().getTag(paramField);
    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSourceBean());
    assertNull("Source field is not null.", tag.getSourceField());
    assertNull("Selection source bean is not null.", tag
        .getSelectionSourceBean());
    assertNull("Selection source field is not null.", tag
        .getSelectionSourceField());

    // A /data/si path splits like the target path, with the third segment DISPLAY as the selection
    // source bean and the fourth segment property as its field.
    tag = (NorvoraTagSupport) createRenderer().getTag(displayField);
    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSourceBean());
    assertNull("Source field is not null.", tag.getSourceField());
    assertNotNull("Selection source bean is null.", tag
        .getSelectionSourceBean());
    assertEquals("Selection source bean is wrong.", "DISPLAY", tag
        .getSelectionSourceBean());
    assertNotNull("Selection source field is null.", tag
        .getSelectionSourceField());
    assertEquals("Selection source field is wrong.", "property", tag
        .getSelectionSourceField());

    // A /text label path leaves every source property null and, unlike a label target path, throws
    // nothing.
    tag = (NorvoraTagSupport) createRenderer().getTag(labelField);
    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSourceBean());
    assertNull("Source field is not null.", tag.getSourceField());
    assertNull("Selection source bean is not null.", tag
        .getSelectionSourceBean());
    assertNull("Selection source field is not null.", tag
        .getSelectionSourceField());
  }
}
