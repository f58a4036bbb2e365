/*
 * Holds tests shared by the select-renderer cases: each builds fields with a path, passes them one
 * at a time to a fresh renderer from createRenderer, and checks which source attributes the
 * resulting tag carries. The field path is checked against the selection source bean and field. An
 * options path set through the FieldBuilder is checked against the plain source bean and field. In
 * both, a /data/si/ path is expected to split into bean and field, while a /text/ path sets none.
 * Subclasses supply the tag and renderer classes.
 */
package norvora.util.client.domain.render.legacy.select;

import norvora.omega3.taglib.NorvoraTagSupport;
import norvora.util.client.domain.render.legacy.AbstractLegacyRendererTestCase;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;

public abstract class AbstractLegacySelectRendererTestCase extends
  AbstractLegacyRendererTestCase {

  public AbstractLegacySelectRendererTestCase() {
    super();
  }

  /**
   * Plug-in name shared by the select cases built on this base.
   */
  protected String getPlugInName() {
    return "select-renderer";
  }

  /**
   * Tests the mapping from source field to source tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testSourcePath() throws Exception {
    // A path of the form /data/si/DISPLAY/property is expected to give bean DISPLAY and field
    // property, while no path and a /text/ path are expected to give nothing.
    Field emptyField = createField(null, null);
    Field beanField = createField("/data/si/DISPLAY/property", null);
    Field labelField = createField("/text/page/Label", null);

    NorvoraTagSupport tag = (NorvoraTagSupport) createRenderer().getTag(emptyField);

    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSelectionSourceBean());
    assertNull("Source field is not null.", tag.getSelectionSourceField());

    tag = (NorvoraTagSupport) createRenderer().getTag(beanField);

    assertNotNull("Source bean is null.", tag.getSelectionSourceBean());
    assertEquals("Source bean is wrong.", "DISPLAY",
      tag.getSelectionSourceBean());
    assertNotNull("Source field is null.", tag.getSelectionSourceField());
    assertEquals("Source field is wrong.", "property",
      tag.getSelectionSourceField());
    // The source parameter is expected to stay null even when bean and field are filled.
    assertNull("Source parameter is not null.", tag.getSourceParameter());

    tag = (NorvoraTagSupport) createRenderer().getTag(labelField);

    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSelectionSourceBean());
    assertNull("Source field is not null.", tag.getSelectionSourceField());
  }

  /**
   * Tests the mapping from constant options path to source tag attributes.
   * 
   * @throws Exception if an error occurs
   */
  public void testOptionsPath() throws Exception {
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();

    // Taken before any options path is set, so it stands for the empty case.
    Field emptyField = (Field) fBuilder.getComponent();
    fBuilder.setOptionsPath(new String[] {
      "/data/si/DISPLAY/property"
    });
    Field beanField = (Field) fBuilder.getComponent();
    fBuilder.setOptionsPath(new String[] {
      "/text/page/Label"
    });
    Field labelField = (Field) fBuilder.getComponent();

    // Unlike the field path above, the options path is checked against getSourceBean and
    // getSourceField.
    NorvoraTagSupport tag = (NorvoraTagSupport) createRenderer().getTag(emptyField);

    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSourceBean());
    assertNull("Source field is not null.", tag.getSourceField());

    tag = (NorvoraTagSupport) createRenderer().getTag(beanField);

    assertNotNull("Source bean is null.", tag.getSourceBean());
    assertEquals("Source bean is wrong.", "DISPLAY", tag.getSourceBean());
    assertNotNull("Source field is null.", tag.getSourceField());
    assertEquals("Source field is wrong.", "property", tag.getSourceField());
    assertNull("Source parameter is not null.", tag.getSourceParameter());

    tag = (NorvoraTagSupport) createRenderer().getTag(labelField);

    assertNull("Source parameter is not null.", tag.getSourceParameter());
    assertNull("Source bean is not null.", tag.getSourceBean());
    assertNull("Source field is not null.", tag.getSourceField());
  }
}
