package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;

import org.w3c.dom.DocumentFragment;

/**
 * Test case for <code>SimpleInnerClusterBodyRenderer</code>.
 *
 */
public class SimpleInnerClusterBodyRendererTestCase
  extends AbstractComponentRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {

    // The error tests expect this class's name as an argument of every reported error, so it must
    // be the renderer actually used by renderToFragment.
    return SimpleInnerClusterBodyRenderer.class;
  }

  /**
   * Tests the availability of classes that are used for defining CSS style class
   */
  public void testAvailableLabelAndFieldClasses() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    cBuilder.setParameter("LABEL_ALIGN", "LEFT");
    setConfigProperty("label-class", "label");
    // Both paths are set to null before every successful render in this class. The error tests
    // render without setting them.
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // Cells are located as row div, then column div, then cell div. With LAYOUT_ORDER LABEL the
    // label comes before the field wrapper inside a cell.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // The expected label class is bx--label, not the configured label-class value "label".
    assertXPathEquals("The label class is wrong.", fragment,
      "div/div/div/label/@class", "bx--label");

    // Check field classes
    assertXPathEquals("The field class is wrong.", fragment,
      "div/div/div/div/@class", "bx--field");
  }

  /**
   * Verifies that if no class name configured for label and field label is not
   * seen. This will ensure no default classes are used which we do not want.
   */
  public void testNoLabelAndFieldClasses() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("SHOW_LABELS", "true");
    setConfigProperty("label-class", "");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);


    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    // Check label class
    assertXPathEquals("The label class is wrong.", fragment,
      "table/tbody/tr/td[1]/@class", "");
    // Check field classes
    assertXPathEquals("The field class is wrong.", fragment,
      "table/tbody/tr/td[2]/@class", "");

  }

  /**
   * Tests that rendering a one column cluster with label-first layout puts the
   * label and field in the correct cells.
   */
  public void testLabelLayout() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();

    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // NUM_COLS is 1 here, so each row holds a single cell and field 2 lands in div[2]/div[1].
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Verify first field label is seen in first cell of first row.
    assertXPathEquals("The field label is wrong.", fragment,
      "div[1]/div[1]/div/*[1]/text()", "Field 1");

    // Verify first field value is seen in second cell of first row.
    assertXPathEquals("The field value is incorrect", fragment,
      "div[1]/div[1]/div/*[2]/input/@value",
      "Hello World1");

    // Verify second field label is seen in first cell of second row.
    assertXPathEquals("The field label is wrong.", fragment,
      "div[2]/div[1]/div/*[1]/text()", "Field 2");

    // Verify second field value is seen in second cell of second row.
    assertXPathEquals("The field value is incorrect", fragment,
      "div[2]/div[1]/div/*[2]/input/@value",
      "Hello World2");
  }

  /**
   * Tests that rendering a two column cluster with label-first layout puts the
   * label and field in the correct cells.
   */
  public void testLabelLayoutTwoColumns() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    // With 2 columns both pairs share row 1, so field 2 moves from div[2]/div[1] to div[1]/div[2].
    cBuilder.setParameter("NUM_COLS", "2");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    // Verify first field label is seen in first column of first row.
    assertXPathEquals("The field label is wrong.", fragment,
      "div[1]/div[1]/div/*[1]/text()", "Field 1");

    // Verify first field value is seen in first column of first row.
    assertXPathEquals("The field value is incorrect", fragment,
      "div[1]/div[1]/div/*[2]/input/@value",
      "Hello World1");

    // Verify second field label is seen in second column of first row.
    assertXPathEquals("The field label is wrong.", fragment,
      "div[1]/div[2]/div/*[1]/text()", "Field 2");

    // Verify second field value is seen in second column of first row.
    assertXPathEquals("The field value is incorrect", fragment,
      "div[1]/div[2]/div/*[2]/input/@value",
      "Hello World2");
  }

  /**
   * Verifies the functionality of the nested-markup parameter.
   *
   */
  public void testNestedClusterParamater() throws Exception {

    ComponentBuilderFactory.createFieldBuilder();

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();

    DocumentFragment fragment = null;
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // create a single row top inner cluster with property
    // set to 'true'
    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    // setDefaultParameters does not touch nested-cluster, so setting it before that call is not
    // overwritten.
    cBuilder.setParameter("nested-cluster", "true");
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    // This replaces the NUM_COLS value of 1 set by setDefaultParameters. The assertions depend on
    // the later value taking effect.
    cBuilder.setParameter("NUM_COLS", "2");
    // A single pair in two columns still gives one row with one cell, so div[1]/div[1] holds it.
    fragment = renderToFragment(cBuilder.getComponent());
    // verify that the field cell has required CSS class.
    assertXPathEquals("Wrong class attribute for the second cell", fragment,
      "div[1]/div[1]/div/div/@class",
      "bx--field");

    // create a 1 row 2 column top inner cluster with property
    // set to 'true'
    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, null, "field"));
    cBuilder.setParameter("nested-cluster", "true");
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    cBuilder.setParameter("NUM_COLS", "2");
    // Two pairs in 2 columns fill one row, and both field wrappers are expected to carry
    // bx--field.
    fragment = renderToFragment(cBuilder.getComponent());
    // verify that the first column field building block has
    // required class attribute
    assertXPathEquals("Wrong class attribute for the second cell", fragment,
      "div[1]/div[1]/div/div/@class",
      "bx--field");
    // verify that the second column field building block has
    // required class attribute
    assertXPathEquals("Wrong class attribute for the fourth cell", fragment,
      "div[1]/div[2]/div/div/@class",
      "bx--field");
  }

  /**
   * Verify that a correct class name is added to the cell that holds the
   * field when the number of columns in the cluster is set to 1.
   */
  public void testCSSClassNamesForoneColCluster() throws Exception {

    DocumentFragment fragment = null;
    // set the o3uprefs to navigate through creation of the cells where the
    // field building block is rendered
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    // create a one by one field building block
    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    cBuilder = addLabelAndField(cBuilder, 1);
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    cBuilder.setParameter("NUM_COLS", "1");
    // One pair in one column gives exactly one row with one cell.
    fragment = renderToFragment(cBuilder.getComponent());
    // test row count
    assertElementCount("Wrong number of rows", fragment, "div", 1);
    // test cell count on a row, in this case in the first row
    assertElementCount("Wrong number of cells in first row", fragment,
      "div[1]/div", 1);
    // verify that the cell of the top row has the required
    // class attribute value
    assertXPathEquals("Wrong class attribute for the second cell", fragment,
      "div[1]/div[1]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

  }

  /**
   * Verify that correct class names are added to the cells that hold the
   * fields and labels when the number of columns in the cluster is set to 2.
   */
  public void testCSSClassNamesForTwoColCluster() throws Exception {

    DocumentFragment fragment = null;
    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    // simple 1 row 2 column cluster layout is used to verify the
    // required attribute is set
    cBuilder = addLabelAndField(cBuilder, 1);
    cBuilder = addLabelAndField(cBuilder, 2);
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    cBuilder.setParameter("NUM_COLS", "2");
    fragment = renderToFragment(cBuilder.getComponent());
    // test row count
    assertElementCount("Wrong number of rows", fragment,
      "div", 1);
    // Test cell count in the 1st row
    assertElementCount("Wrong number of cells in first row", fragment,
      "div/div", 2);

    // verify the first cell of the top row has the required class attribute
    assertXPathEquals("Wrong class attribute for the second cell", fragment,
      "div/div[1]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify the second cell of the top row has the required class attribute
    assertXPathEquals("Wrong class attribute for the fourth cell", fragment,
      "div/div[2]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    // now use 2 rows with an odd field at the end
    cBuilder = addLabelAndField(cBuilder, 1);
    cBuilder = addLabelAndField(cBuilder, 2);
    // Label 3 is added here, but its field is added only at the end of this block, after fBuilder
    // is configured. The row and cell counts below treat the two as one pair.
    cBuilder.add(createLabel(3, null));
    // fBuilder is reused from the start of the method. Its title and source path carry no number,
    // so this field reads "Hello World" from /data/si/DISPLAY/f and gets no target path.
    fBuilder.setTitle("Field ");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {
      "/data/si/DISPLAY/f"
    });
    fBuilder.setParameter("extra-wrapper-div-class", "codetable");
    // This cluster gets only NUM_COLS. setDefaultParameters is not called on this fresh builder,
    // so LAYOUT_ORDER, SHOW_LABELS and LABEL_WIDTH stay unset.
    cBuilder.setParameter("NUM_COLS", "2");
    fBuilder.setParameter("ALIGNMENT", "RIGHT");
    fBuilder.setParameter("STYLE", "blah");
    // The value is stored before rendering, as createField does for numbered fields. Otherwise the
    // input would have nothing to show.
    setPathValue("/data/si/DISPLAY/f", "Hello World");
    cBuilder.add(fBuilder.getComponent());
    // The container now holds three label and field pairs, so 2 columns give ceil(3 / 2) = 2 rows,
    // and the second row holds a single cell.
    fragment = renderToFragment(cBuilder.getComponent());
    // test row count
    assertElementCount("Wrong number of rows", fragment,
      "div", 2);
    // Test cell count in this 1st row
    assertElementCount("Wrong number of cells in first row", fragment,
      "div[1]/div", 2);
    // Test cell count in this 2nd row
    assertElementCount("Wrong number of cells in second row", fragment,
      "div[2]/div", 1);
    // Only the first row's wrappers are checked for bx--field. The odd cell in the second row,
    // with its codetable wrapper class and its ALIGNMENT and STYLE parameters, is only counted.
    assertXPathEquals("Wrong class attribute for the first cell of first row",
      fragment, "div/div[1]/div/div/@class", "bx--field");
    assertXPathEquals("Wrong class attribute for the second cell of first row",
      fragment, "div/div[2]/div/div/@class", "bx--field");

    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    // now use a 2 rows with 2 columns each.
    cBuilder = addLabelAndField(cBuilder, 1);
    cBuilder = addLabelAndField(cBuilder, 2);
    cBuilder = addLabelAndField(cBuilder, 3);
    cBuilder = addLabelAndField(cBuilder, 4);

    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    cBuilder.setParameter("NUM_COLS", "2");
    fragment = renderToFragment(cBuilder.getComponent());
    // test row count
    assertElementCount("Wrong number of rows", fragment,
      "div", 2);
    // Test cell count in this 1st row
    assertElementCount("Wrong number of cells in first row", fragment,
      "div[1]/div", 2);
    // Test cell count in this 2nd row
    assertElementCount("Wrong number of cells in second row", fragment,
      "div[2]/div", 2);
    // verify that the first cell on first row has expected class name
    assertXPathEquals("Wrong class attribute for the first cell on first row",
      fragment, "div[1]/div[1]/div/label/@class",
      "bx--label");

    // verify that the second cell on first row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell on first row",
      fragment, "div[1]/div[2]/div/label/@class",
      "bx--label");

    // verify that the first cell on second row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the first cell on second row",
      fragment, "div[2]/div[1]/div/label/@class",
      "bx--label");

    // verify that the second cell on second row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell on second row",
      fragment, "div[2]/div[2]/div/label/@class",
      "bx--label");

    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    // now use 3 rows with 2 columns each.
    cBuilder = addLabelAndField(cBuilder, 1);
    cBuilder = addLabelAndField(cBuilder, 2);
    cBuilder = addLabelAndField(cBuilder, 3);
    cBuilder = addLabelAndField(cBuilder, 4);
    cBuilder = addLabelAndField(cBuilder, 5);
    cBuilder = addLabelAndField(cBuilder, 6);
    setDefaultParameters(cBuilder);
    cBuilder.setParameter("LAYOUT_ORDER", "LABEL");
    cBuilder.setParameter("NUM_COLS", "2");
    fragment = renderToFragment(cBuilder.getComponent());
    // test row count
    assertElementCount("Wrong number of rows", fragment,
      "div", 3);
    // Test cell count in this 1st row
    assertElementCount("Wrong number of cells in first row", fragment,
      "div[1]/div", 2);
    // Test cell count in this 2nd row
    assertElementCount("Wrong number of cells in second row", fragment,
      "div[2]/div", 2);
    // Test cell count in this 3rd row
    assertElementCount("Wrong number of cells in third row", fragment,
      "div[3]/div", 2);

    // verify that the first cell on first row has expected class name
    assertXPathEquals("Wrong class attribute for the first cell on first row",
      fragment, "div[1]/div[1]/div/label/@class",
      "bx--label");

    // verify that the second cell on first row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell on first row",
      fragment, "div[1]/div[2]/div/label/@class",
      "bx--label");

    // verify that the first cell on second row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the first cell on second row",
      fragment, "div[2]/div[1]/div/label/@class",
      "bx--label");

    // verify that the second cell on second row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell on second row",
      fragment, "div[2]/div[2]/div/label/@class",
      "bx--label");

    // verify that the first cell on thrid row has expected class
    // name
    assertXPathEquals(
      "Wrong class attribute for the first cell on third row",
      fragment, "div[3]/div[1]/div/label/@class",
      "bx--label");

    // verify that the second cell on third row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell on third row",
      fragment, "div[3]/div[2]/div/label/@class",
      "bx--label");
  }

  /**
   * Verify that the three column cluster has the appropriate class for the
   * cells that hold the field building block.
   */
  public void testCSSClassNamesInThreeColCluster() throws Exception {

    DocumentFragment fragment = null;
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();

    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    cBuilder = ComponentBuilderFactory.createContainerBuilder();

    // simple 1 row 3 column cluster layout is used to verify the
    // required attribute is set
    cBuilder = addLabelAndField(cBuilder, 1);
    cBuilder = addLabelAndField(cBuilder, 2);
    cBuilder = addLabelAndField(cBuilder, 3);

    // This test never calls setDefaultParameters, so NUM_COLS is the only cluster parameter for
    // both clusters it renders.
    cBuilder.setParameter("NUM_COLS", "3");
    fragment = renderToFragment(cBuilder.getComponent());
    // test row count
    assertElementCount("Wrong number of rows", fragment,
      "div", 1);
    // Test cell count in this 1st row
    assertElementCount("Wrong number of cells in first row", fragment,
      "div/div", 3);
    // check the first cell class name
    assertXPathEquals("Wrong class attribute for the first cell of first row",
      fragment, "div[1]/div[1]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");
    // check the second cell class name
    assertXPathEquals(
      "Wrong class attribute for the second cell of first row", fragment,
      "div[1]/div[2]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");
    // check the third cell class name
    assertXPathEquals("Wrong class attribute for the third cell of first row",
      fragment, "div[1]/div[3]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    cBuilder = ComponentBuilderFactory.createContainerBuilder();
    // 3 rows 3 column cluster layout is used to verify the
    // required attribute is set
    cBuilder = addLabelAndField(cBuilder, 1);
    cBuilder = addLabelAndField(cBuilder, 2);
    cBuilder = addLabelAndField(cBuilder, 3);
    cBuilder = addLabelAndField(cBuilder, 4);
    cBuilder = addLabelAndField(cBuilder, 5);
    cBuilder = addLabelAndField(cBuilder, 6);
    cBuilder = addLabelAndField(cBuilder, 7);
    cBuilder = addLabelAndField(cBuilder, 8);
    // Eight pairs in 3 columns give ceil(8 / 3) = 3 rows holding 3, 3 and 2 cells. The last row is
    // expected to have no filler cell.
    cBuilder.setParameter("NUM_COLS", "3");
    fragment = renderToFragment(cBuilder.getComponent());
    // test row count
    assertElementCount("Wrong number of rows", fragment,
      "div", 3);
    // Test cell count in this 1st row
    assertElementCount("Wrong number of cells in first row", fragment,
      "div[1]/div", 3);

    // Test cell count in this 2nd row
    assertElementCount("Wrong number of cells in second row", fragment,
      "div[2]/div", 3);

    // Test cell count in this 3rd row
    assertElementCount("Wrong number of cells in third row", fragment,
      "div[3]/div", 2);

    // verify that the first cell on first row has expected class name
    assertXPathEquals("Wrong class attribute for the first cell of first row",
      fragment, "div[1]/div[1]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify that the second cell on first row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell of first row", fragment,
      "div[1]/div[2]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify that the third cell on first row has expected class name
    assertXPathEquals("Wrong class attribute for the third cell of first row",
      fragment, "div[1]/div[3]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify that the first cell on second row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the first cell of first row", fragment,
      "div[2]/div[1]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify that the second cell on second row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell of second row", fragment,
      "div[2]/div[2]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify that the third cell on second row has expected class name
    assertXPathEquals("Wrong class attribute for the third cell of second row",
      fragment, "div[2]/div[3]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify that the first cell on third row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the first cell of second row", fragment,
      "div[3]/div[1]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");

    // verify that the second cell on third row has expected class name
    assertXPathEquals(
      "Wrong class attribute for the second cell of second row", fragment,
      "div[3]/div[2]/div/@class",
      "bx--cluster__item bx--cluster__item--read-only-field");
  }

  /**
   * Tests that rendering a one column cluster with field-first layout puts the
   * fields in the correct cells.
   */
  public void testFieldLayout() throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    setDefaultParameters(cBuilder);
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, null, "field"));
    cBuilder.setParameter("LAYOUT_ORDER", "FIELD");
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("WIDTH", "50");
    cBuilder.setParameter("LABEL_WIDTH", "30");
    setConfigProperty("label-class", "label");
    // In FIELD order the field wrapper comes before the label inside each cell, the reverse of
    // testLabelLayout. WIDTH and LABEL_WIDTH are set here but no assertion checks them.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Verify first field value is seen first in the first row.
    assertXPathEquals("The field value is incorrect", fragment,
      "div[1]/div[1]/div/*[1]/input/@value",
      "Hello World1");

    // Verify first field label is seen second in the first row.
    assertXPathEquals("The field label is wrong.", fragment,
      "div[1]/div[1]/div/*[2]/text()", "Field 1");

    // Verify second field value is seen first in the second row.
    assertXPathEquals("The field value is incorrect", fragment,
      "div[2]/div[1]/div/*[1]/input/@value",
      "Hello World2");

    // Verify second field label is seen second in the second row.
    assertXPathEquals("The field label is wrong.", fragment,
      "div[2]/div[1]/div/*[2]/text()", "Field 2");
  }

  /**
   * Tests that an input cluster with field-first layout puts the field and
   * label in the correct order and gives the cell the input class.
   *
   */
  public void testInputFieldLayout() throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    setDefaultParameters(cBuilder);
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.setParameter("LAYOUT_ORDER", "FIELD");
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("WIDTH", "50");
    cBuilder.setParameter("LABEL_WIDTH", "30");
    // input-cluster set to "true" changes the cell class suffix from --read-only-field, as seen in
    // the read-only tests, to --input.
    cBuilder.setParameter("input-cluster", "true");
    setConfigProperty("label-class", "label");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    // Verify first field value is seen first in the first row.
    assertXPathEquals("The field value is incorrect", fragment,
      "div[1]/div[1]/div/*[1]/input/@value",
      "Hello World1");

    // Verify first field label is seen second in the first row.
    assertXPathEquals("The field label is wrong.", fragment,
      "div[1]/div[1]/div/*[2]/text()", "Field 1");

    // Verify that the cell of the top row that holds the text field
    // has a required class attribute
    assertXPathEquals("Wrong class attribute for the cell", fragment,
      "div[1]/div[1]/div/@class",
      "bx--cluster__item bx--cluster__item--input");
  }

  /**
   * Tests that rendering a two column cluster with field-first layout puts the
   * fields in the correct cells.
   */
  public void testFieldLayoutTwoColumns() throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, null, "field"));
    cBuilder.setParameter("LAYOUT_ORDER", "FIELD");
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("NUM_COLS", "2");
    cBuilder.setParameter("LABEL_WIDTH", "30");
    setConfigProperty("label-class", "label");
    // This test sets its own parameters without setDefaultParameters. The assertions find the
    // label and field by element name, so they check which column each pair lands in but not their
    // order within the cell.
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());

    // Verify first field value is seen in first column.
    assertXPathEquals("The field value is incorrect", fragment,
      "div/div[1]/div/div/input/@value", "Hello World1");

    // Verify first field label is seen in first column.
    assertXPathEquals("The field label is wrong.", fragment,
      "div/div[1]/div/label/text()", "Field 1");

    // Verify second field value is seen in second column.
    assertXPathEquals("The field value is incorrect", fragment,
      "div/div[2]/div/div/input/@value",
      "Hello World2");

    // Verify second field label is seen in second column.
    assertXPathEquals("The field label is wrong.", fragment,
      "div/div[2]/div/label/text()", "Field 2");
  }

  /**
   * Verifies that if no class name configured for label or field then no class
   * names are seen in the tables.
   */
  public void testFieldLayoutForNoClasses() throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    setDefaultParameters(cBuilder);
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, null, "field"));
    cBuilder.setParameter("LAYOUT_ORDER", "FIELD");
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("WIDTH", "50");

    setConfigProperty("label-class", "");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    // Check label class
    assertXPathEquals("The label class is wrong.", fragment,
      "table/tbody/tr/td[1]/@class", "");
    // Check field classes
    assertXPathEquals("The field class is wrong.", fragment,
      "table/tbody/tr/td[2]/@class", "");
  }

  /**
   * Verifies that if show labels is set to false then no label elements are
   * seen in the tables.
   */
  public void testFieldLayoutForNoLabels() throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    setDefaultParameters(cBuilder);
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, null, "field"));
    cBuilder.setParameter("LAYOUT_ORDER", "FIELD");
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("WIDTH", "50");
    setConfigProperty("label-class", "");

    // The test relies on this later value replacing the "true" set above. If the first value were
    // kept, labels would be rendered.
    cBuilder.setParameter("SHOW_LABELS", "false");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    assertElementCount("Label cell not expected.", fragment,
      "div[1]/div[1]/dl/dt", 0);
    assertElementCount("Label cell not expected.", fragment,
      "div[2]/div[1]/dl/dt", 0);
  }

  /**
   * Verifies the label and field markup of mandatory fields when a
   * mandatory-class value is specified.
   */
  public void testMandatoryFieldWithMandatoryClass() throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    setDefaultParameters(cBuilder);
    cBuilder.add(createLabel(1, null));
    // The two fields differ only in the letter case of MANDATORY. Both are expected to produce the
    // same label and wrapper markup.
    cBuilder.add(createField(1, "true", "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, "TRUE", "field"));
    cBuilder.setParameter("SHOW_LABELS", "true");
    setConfigProperty("label-mandatory-class", "mandatory");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    assertElementCount("Show Label has been set to true", fragment,
      "div[1]/div[1]/div/label", 1);
    assertElementCount("Show Label has been set to true", fragment,
      "div[2]/div[1]/div/label", 1);
    // A count of 1 on the @class path requires the field wrapper div to have a class attribute.
    // The attribute's value is not checked.
    assertElementCount("Unexpected class for non-mandatory field label.",
      fragment,
      "div[1]/div[1]/div/div/@class", 1);
    assertElementCount("Unexpected class for non-mandatory field label.",
      fragment,
      "div[2]/div[1]/div/div/@class", 1);
  }

  /**
   * Verifies the label and field markup of mandatory and non-mandatory fields
   * when no mandatory-class value is specified.
   */
  public void testMandatoryFieldWithoutMandatoryClass() throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);
    setDefaultParameters(cBuilder);
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, "true", "field"));
    cBuilder.add(createLabel(2, null));
    // One field is mandatory and one is not, and no label-mandatory-class is configured. Both are
    // still expected to get a label and a wrapper div with a class attribute.
    cBuilder.add(createField(2, "false", "field"));
    cBuilder.setParameter("SHOW_LABELS", "true");
    DocumentFragment fragment = renderToFragment(cBuilder.getComponent());
    assertElementCount("Show Label has been set to true", fragment,
      "div[1]/div[1]/div/label", 1);
    assertElementCount("Show Label has been set to true", fragment,
      "div[2]/div[1]/div/label", 1);
    assertElementCount("Unexpected class for non-mandatory field label.",
      fragment,
      "div[1]/div[1]/div/div/@class", 1);
    assertElementCount("Unexpected class for non-mandatory field label.",
      fragment,
      "div[2]/div[1]/div/div/@class", 1);
  }

  /**
   * Test for when an plug-in exception should be thrown if the plug-in is not
   * using a <code>Container</code> data element.
   */
  public void testAcceptDataNotAContainer() throws Exception {

    // A plain component from createComponentBuilder is not a Container, and the renderer is
    // expected to reject it.
    try {
      renderToFragment(
        ComponentBuilderFactory.createComponentBuilder().getComponent());

      fail("Exepected exception when component is not a cluster.");

    } catch (Exception e) {
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
        ClientPlugInException.class, -121530, e);
      // The outer error names both the renderer and the class of the data it was given. A plain
      // component arrives as DefaultComponent, so renaming either class changes the expected
      // arguments.
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName(),
          DefaultComponent.class.getName()
        });

      // Check the cause.
      Exception e2 = (Exception) e.getCause();
      // The outer error must carry a cause, and this cast assumes it is an Exception. The cause is
      // expected to have no nested cause of its own and to name only the renderer.
      assertErrorEquals("Wrong exception message.", ClientPlugInException.class,
        null, -121802, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName()
        });
    }
  }

  /**
   * Verifies that an error is thrown when rendering an empty cluster.
   */
  public void testAcceptDataEmptyCluster() throws Exception {

    try {
      renderToFragment(
        ComponentBuilderFactory.createContainerBuilder().getComponent());

      fail("Expected an exception for an empty cluster.");

    } catch (Exception e) {
      assertErrorEquals("Wrong exception type.", ClientPlugInException.class,
        ClientPlugInException.class, -121530, e);
      // An empty container is rejected with the same two error codes as a non-container. Only the
      // data class argument differs, here DefaultContainer.
      assertErrorArgsEqual("Bad args: plug-in class, data class", e,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName(),
          DefaultContainer.class.getName()
        });

      // Check the cause.
      Exception e2 = (Exception) e.getCause();
      assertErrorEquals("Wrong exception message.", ClientPlugInException.class,
        null, -121802, e2);
      assertErrorArgsEqual("Bad args: plug-in class.", e2,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName()
        });
    }
  }

  /**
   * Verifies that an error is thrown when the <code>NUM_COLS</code> parameter
   * is zero.
   */
  public void testClusterNumOfColsZero() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();

    // Only the label and field pairs from setUpBuilder and this one parameter are set, so the
    // failure can come from NUM_COLS alone.
    cBuilder.setParameter("NUM_COLS", "0");

    try {
      renderToFragment(cBuilder.getComponent());

      fail("Expected an exception when the number of columns is zero.");

    } catch (Exception e) {
      // A zero column count is expected to fail with -132000 and no cause, so it is reported as a
      // range error rather than a parse failure.
      assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
        -132000, e);
      assertErrorArgsEqual("Wrong args: class.", e,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName()
        });
    }
  }

  /**
   * Verifies that an error is thrown when the <code>NUM_COLS</code> parameter
   * is negative.
   */
  public void testClusterNumOfColsNegative() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();

    cBuilder.setParameter("NUM_COLS", "-1");

    try {
      renderToFragment(cBuilder.getComponent());

      fail("Expected an exception when the number of columns is negative.");

    } catch (Exception e) {
      // Negative values share the error code used for zero, so the accepted range of NUM_COLS
      // starts at 1.
      assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
        -132000, e);
      assertErrorArgsEqual("Wrong args: class.", e,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName()
        });
    }
  }

  /**
   * Verifies that an error is thrown when the <code>NUM_COLS</code> parameter
   * is non-integer.
   */
  public void testIntParsingForNumOfCols() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();

    cBuilder.setParameter("NUM_COLS", "XYZ");

    // Only ClientPlugInException is caught here. Any other exception type propagates, and the test
    // ends in an error instead of an assertion failure.
    try {
      renderToFragment(cBuilder.getComponent());

      fail("Expected error when number of columns value is not numeric.");

    } catch (ClientPlugInException e) {
      // Unlike the zero and negative cases, a value that cannot be parsed as an integer must keep
      // the NumberFormatException as the cause under the same -132000 code.
      assertErrorEquals("Wrong error.", ClientPlugInException.class,
        NumberFormatException.class, -132000, e);
      assertErrorArgsEqual("Wrong args: class.", e,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName()
        });
    }
  }

  /**
   * Verifies that an error is thrown when the <code>LABEL_WIDTH</code>
   * parameter is non-integer.
   */
  public void testIntParsingForLabelWidth() throws Exception {

    ContainerBuilder cBuilder = setUpBuilder();

    // LABEL_WIDTH goes through the same integer check as NUM_COLS and is expected to report the
    // same error code, with the renderer class as its only argument.
    cBuilder.setParameter("LABEL_WIDTH", "XYZ");

    try {
      renderToFragment(cBuilder.getComponent());

      fail("Expected error when width value is not numeric.");

    } catch (ClientPlugInException e) {
      assertErrorEquals("Wrong error.", ClientPlugInException.class,
        NumberFormatException.class, -132000, e);
      assertErrorArgsEqual("Wrong args: class.", e,
        new String[] {
          SimpleInnerClusterBodyRenderer.class.getName()
        });
    }
  }

  /**
   * Sets up a container builder for the default test cluster builder.
   */
  private ContainerBuilder setUpBuilder() throws Exception {

    // Two pairs are added, each label before its field. With the default of one column they render
    // as two rows.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, null, "field"));
    return cBuilder;
  }

  /**
   * Sets the default state for a cluster builder.
   *
   * @param builder The builder to set the defaults for.
   */
  private void setDefaultParameters(ContainerBuilder builder) throws Exception {

    // Callers that need a different value set it after this call. The tests depend on that later
    // setParameter taking effect, e.g. NUM_COLS 2 replacing this 1.
    builder.setParameter("NUM_COLS", "1");
    builder.setParameter("LABEL_WIDTH", "50");
    builder.setParameter("SHOW_LABELS", "true");
    builder.setParameter("LAYOUT_ORDER", "LABEL");
  }

  /**
   * Creates a field for inclusion in the test cluster.
   *
   * @param fieldNumber The number of the field.
   * @param isMandatory The <code>MANDATORY</code> parameter value to set for
   * the field, or null if not necessary.
   * @param extraWrapperParameter The value to set as the
   * <code>extra-wrapper-div-class</code> for the field, or null if none is
   * necessary.
   */
  private Field createField(final int fieldNumber, final String isMandatory,
    String extraWrapperParameter) throws Exception {

    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();

    if (isMandatory != null) {
      fBuilder.setParameter("MANDATORY", isMandatory);
    }

    if (extraWrapperParameter != null) {
      fBuilder.setParameter("extra-wrapper-div-class", extraWrapperParameter);
    }

    // The title matches the title of the companion label from createLabel, so "Field n" appears as
    // label text and the field is identified by its value instead.
    fBuilder.setTitle("Field " + fieldNumber);
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {
      "/data/si/DISPLAY/f" + fieldNumber
    });
    // The target path under ACTION is set, but no assertion in this class reads it.
    fBuilder.setTargetPath(new String[] {
      "/data/si/ACTION/f" + fieldNumber
    });

    // The component is built first because its binding supplies the source path. The value stored
    // there becomes the input's value, e.g. fieldNumber 2 gives "Hello World2" at
    // /data/si/DISPLAY/f2.
    Field field = (Field) fBuilder.getComponent();
    setPathValue(field.getBinding().getSourcePath(),
      "Hello World" + fieldNumber);

    return field;
  }

  /**
   * Creates a label for inclusion in the test cluster.
   *
   * @param fieldNumber The label number, set as the label text.
   * @param extraParamValue The <code>extra-wrapper-div-class</code> parameter
   * value, or null to use none.
   */
  private Component createLabel(final int fieldNumber,
    final String extraParamValue) throws Exception {

    ComponentBuilder<Component> cBuilder = ComponentBuilderFactory.createComponentBuilder();
    // The label gets the same "Field n" title as its field, so label text assertions expect e.g.
    // "Field 1" for fieldNumber 1.
    cBuilder.setTitle("Field " + fieldNumber);
    // Labels are plain components with the field-heading style, not Field instances.
    cBuilder.setStyle(getStyle("field-heading"));
    if (extraParamValue != null) {
      cBuilder.setParameter("extra-wrapper-div-class", extraParamValue);
    }

    return cBuilder.getComponent();
  }

  /**
   * Creates inner cluster container builder with the contents and renders it
   * simple inner cluster body markup.
   *
   * @param fragment root of the sample html fragment.
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {

    ContainerBuilder cBuilder = ComponentBuilderFactory.createContainerBuilder();
    cBuilder.add(createLabel(1, null));
    cBuilder.add(createField(1, null, "field"));
    cBuilder.add(createLabel(2, null));
    cBuilder.add(createField(2, "true", "field"));
    cBuilder.add(createLabel(3, null));
    cBuilder.add(createField(3, "TRUE", "field"));
    // Three pairs in 2 columns render as 2 rows, the second holding one cell. Fields 2 and 3 are
    // mandatory, set in both letter cases.
    cBuilder.setParameter("NUM_COLS", "2");
    cBuilder.setParameter("SHOW_LABELS", "true");
    cBuilder.setParameter("LABEL_WIDTH", "20");
    cBuilder.setParameter("LABEL_ALIGN", "LEFT");
    cBuilder.setParameter("LABEL_APPEND_COLON", "true");
    cBuilder.setDescription("testing");
    setConfigProperty("label-class", "label");
    setPathRawValue("/data/scope/page/screenContext", null);
    setPathRawValue("/data/scope/session/__o3uprefs", null);

    // The rendered markup is appended to the caller's fragment rather than returned.
    fragment.appendChild(renderToFragment(cBuilder.getComponent()));

  }

  /**
   *
   * Used to build inner cluster by adding a label and field. Counter is used
   * to number the label and field titles.
   *
   * @param cBuilder the builder to add the label and field to
   * @param counter used to create distinct labels and field values for the
   * cluster entry
   */
  private ContainerBuilder addLabelAndField(ContainerBuilder cBuilder,
    int counter) throws Exception {

    // The label is added before its field, the order every layout assertion assumes for each pair.
    cBuilder.add(createLabel(counter, null));
    cBuilder.add(createField(counter, null, "field"));
    return cBuilder;
  }

}
