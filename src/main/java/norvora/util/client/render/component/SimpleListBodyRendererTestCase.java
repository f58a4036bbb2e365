/*
 * Exercises SimpleListBodyRenderer by building a list-body container model, rendering it to a DOM
 * fragment with the inherited renderToFragment, and checking the resulting HTML table with XPath
 * assertions. setUp prepares a shared field builder holding a right-aligned "Name" field, a
 * container builder and a parameter set with an empty list title. Each test adjusts these
 * builders, then calls createList, which wraps the columns in a heading row, a repeated body row,
 * an empty-cell row and an empty-heading row. createList also writes "<heading><row number>"
 * values at each column's data path. The check helpers (checkListTable, checkCSSClasses,
 * checkColumnWidth and the per-row and per-cell checks below them) expect exactly those values,
 * classes and widths.
 */
package norvora.util.client.render.component;

import norvora.omega3.test.framework.util.XPathTestUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.model.internal.DefaultField;
import norvora.util.client.model.internal.PathText;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Class to test the {@link SimpleListBodyRenderer} plug-in.
 */
public class SimpleListBodyRendererTestCase extends AbstractComponentRendererTestCase {

  /**
   * Field builder.
   */
  private FieldBuilder fBuilder;

  /** Fields. */
  private final List<Component> fields = new ArrayList<Component>();

  /**
   * Container builder.
   */
  private ContainerBuilder containerBuilder;

  /** Parameters. */
  private Properties params;

  /** Resource key for list title text. */
  private static final String TABLE_TITLE_KEY = "list-title";

  /** Label. */
  private static final String FIELD_LABEL = "Field in a List";

  /**
   * @return the renderer class being tested.
   */
  @Override
  protected Class<?> getRendererClass() {
    // Supplies SimpleListBodyRenderer as the renderer class the inherited test base works with.
    return SimpleListBodyRenderer.class;
  }

  /**
   * Sets up the field builder, the container builder and the parameters.
   *
   * @throws Exception
   */
  @Override
  protected void setUp() throws Exception {
    // The base set-up runs first; getDomain and getStyle, used below, are inherited from the base
    // class.
    super.setUp();

    // The default column: a right-aligned, auto-width "Name" field whose source path equals the
    // loop path createList puts on the body row, so the body rows repeat over the same Name
    // values.
    fBuilder = ComponentBuilderFactory.createFieldBuilder();
    fBuilder.setTitle("Name");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "RIGHT");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Name[]"});
    fBuilder.setParameter("WIDTH", "AUTO_WIDTH");
    // Every test starts with this Name field as column one of fields; tests that add more columns
    // append after it, and a few tests clear the list and rebuild it.
    fields.add(fBuilder.getComponent());

    // The container column used by the container tests; its loop-control-path is where createList
    // writes the row values for a container column.
    containerBuilder = ComponentBuilderFactory
      .createContainerBuilder();

    final String style = "dummy";
    containerBuilder.setTitle("Name");
    containerBuilder.setParameter("WIDTH", "AUTO_WIDTH");
    containerBuilder.setStyle(getStyle(style));
    containerBuilder.setParameter("loop-control-path",
        "/data/si/DISPLAY/dtls$Name[]");

    // params carries only an empty list title; checkListTable reads this key and, because the
    // value is empty, skips the table title assertions.
    params = new Properties();
    params.put(TABLE_TITLE_KEY, "");
  }

  //
  // Tests
  //

  /**
   * Simple list with one container column only and width param.
   * <p>
   * Input:
   * <ul>
   * <li>One container column</li>
   * </ul>
   *
   *
   * @throws Exception exception
   */
  public void testListWithOneContainerColumnOnlyWidthParam()
    throws Exception {
    // A single container column, centred; checkCSSClasses lowercases the alignment and so expects
    // "center" on the col, header and cells.
    final List<Component> containers = new ArrayList<Component>();
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    containerBuilder.setParameter("ALIGNMENT", "CENTER");
    containers.add(containerBuilder.getComponent());

    // Five body rows and one heading; the append-thead header-row parameter is what makes a thead
    // appear in the output.
    final DocumentFragment fragment = renderToFragment(createList(
        containers, null, null, 5, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 5, "container", params, false, "Name");
    // Need to cater for css classes for main div, thead, tbody containers etc.
    checkCSSClasses(fragment, 5, 1, "CENTER", null);
    checkColumnWidth(fragment, 1);
  }

  /**
   * Simple list with one container column only.
   * <p>
   * Input:
   * <ul>
   * <li>One container column</li>
   * <li>All parameters set</li>
   * </ul>
   *
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testListWithOneContainerAllParamsSet()
    throws Exception {
    final List<Component> containers = new ArrayList<Component>();
    final Properties listHeaderRowParams = new Properties();
    final String style = "some-css-style";
    listHeaderRowParams.put("append-thead", "true");

    containerBuilder.setParameter("ALIGNMENT", "LEFT");
    containerBuilder.setParameter("LABEL", "Container in a List");
    containerBuilder.setParameter("STYLE", style);
    containers.add(containerBuilder.getComponent());

    // LEFT alignment plus a STYLE parameter, so checkCSSClasses expects the class "left
    // some-css-style" on the table column.
    final DocumentFragment fragment = renderToFragment(createList(
        containers, null, null, 5, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 5, "container", params, false, "Name");
    // Need to cater for css classes for main div, thead, tbody containers etc.
    checkCSSClasses(fragment, 5, 1, "LEFT", style);
    checkColumnWidth(fragment, 1);
  }

  /**
   * List with empty cell.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testListEmptyCell()
    throws Exception {
    // With zero rows and no headings, createList takes its zero-heading branch: one empty heading
    // cell and a single body value of a non-breaking space.
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    final DocumentFragment fragment = renderToFragment(createList(
        fields, null, null, 0, null, listHeaderRowParams, true));

    // Under bidi output, this test ends before any assertion is made.
    if (isBidi()) {
      return;
    }

    // Validate.
    checkListTable(fragment, 1, "field", params, false, "\u00a0");
    checkCSSClasses(fragment, 1, 1, "RIGHT", null);
    checkColumnWidth(fragment, 1);
  }

  /**
   * List with one field column.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testListWithOneFieldColumnAndOneRow()
    throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 1, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 1, "field", null, false, "Name");
    checkCSSClasses(fragment, 1, 1, "RIGHT", null);
    checkColumnWidth(fragment, 1);
  }

  /**
   * List with one field column.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testListWithOneFieldColumnAndTwoRows()
    throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 2, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 2, "field", params, false, "Name");
    checkCSSClasses(fragment, 2, 1, "RIGHT", null);
    checkColumnWidth(fragment, 1);
  }

  /**
   * List with one field column.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testListWithOneFieldColumnAndThreeRows()
    throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 3, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 3, "field", null, false, "Name");
    checkCSSClasses(fragment, 3, 1, "RIGHT", null);
    checkColumnWidth(fragment, 1);
  }

  /**
   * List with one field column.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testListWithOneFieldColumnAndFourRows()
    throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 4, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 4, "field", params, false, "Name");
    checkCSSClasses(fragment, 4, 1, "RIGHT", null);
    checkColumnWidth(fragment, 1);
  }

  /**
   * List fields with a range of alignments.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testAlignmentForThreeFieldsInList()
    throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // Adds a left-aligned Gender column (10 CHAR) and a centred Address column (20 PERCENT) after
    // Name, giving the alignments right, left and center.
    fBuilder.setTitle("Gender");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "LEFT");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Gender[]"});
    fBuilder.setParameter("WIDTH", "10");
    fBuilder.setParameter("WIDTH_UNITS", "CHAR");
    fields.add(fBuilder.getComponent());

    fBuilder.setTitle("Address");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "CENTER");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Address[]"});
    fBuilder.setParameter("WIDTH", "20");
    fBuilder.setParameter("WIDTH_UNITS", "PERCENT");
    fields.add(fBuilder.getComponent());

    // Three headings map, by index, onto the three fields; five rows yield body values
    // Name1..Name5, Gender1..Gender5 and Address1..Address5.
    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 5, null, listHeaderRowParams, true, "Name", "Gender", "Address"));

    // Validate.
    assertNotNull("Fragment should not be null", fragment);
    // A col class holds only the lowercase alignment; positional markers appear only on th and td
    // elements.
    assertXPathEquals("Wrong class attribute on first column",
        fragment, "table/col[1]/@class", "right");
    assertXPathEquals("Wrong class attribute on second column",
        fragment, "table/col[2]/@class", "left");
    assertXPathEquals("Wrong class attribute on third column",
        fragment, "table/col[3]/@class", "center");
    // Only the first and last headers carry positional markers; the middle header has just its
    // alignment.
    assertXPathEquals("Wrong class attribute on first header",
        fragment, "table/thead/tr/th[1]/@class", "first-header right");
    assertXPathEquals("Wrong class attribute on second header",
        fragment, "table/thead/tr/th[2]/@class", "left");
    assertXPathEquals("Wrong class attribute on third header",
        fragment, "table/thead/tr/th[3]/@class", "last-header center");

    // Every body row repeats the same cell pattern: first-field on column 1, last-field on column
    // 3 and nothing extra in between.
    assertXPathEquals("Wrong class attribute on first td of first row",
        fragment, "table/tbody/tr[1]/td[1]/@class", "first-field right");
    assertXPathEquals("Wrong class attribute on second td of first row",
        fragment, "table/tbody/tr[1]/td[2]/@class", "left");
    assertXPathEquals("Wrong class attribute on third td of first row",
        fragment, "table/tbody/tr[1]/td[3]/@class", "last-field center");

    assertXPathEquals("Wrong class attribute on first td of second row",
        fragment, "table/tbody/tr[2]/td[1]/@class", "first-field right");
    assertXPathEquals("Wrong class attribute on second td of second row",
        fragment, "table/tbody/tr[2]/td[2]/@class", "left");
    assertXPathEquals("Wrong class attribute on third td of second row",
        fragment, "table/tbody/tr[2]/td[3]/@class", "last-field center");

    assertXPathEquals("Wrong class attribute on first td of third row",
        fragment, "table/tbody/tr[3]/td[1]/@class", "first-field right");
    assertXPathEquals("Wrong class attribute on second td of third row",
        fragment, "table/tbody/tr[3]/td[2]/@class", "left");
    assertXPathEquals("Wrong class attribute on third td of third row",
        fragment, "table/tbody/tr[3]/td[3]/@class", "last-field center");

    assertXPathEquals("Wrong class attribute on first td of fourth row",
        fragment, "table/tbody/tr[4]/td[1]/@class", "first-field right");
    assertXPathEquals("Wrong class attribute on second td of fourth row",
        fragment, "table/tbody/tr[4]/td[2]/@class", "left");
    assertXPathEquals("Wrong class attribute on third td of fourth row",
        fragment, "table/tbody/tr[4]/td[3]/@class", "last-field center");

    assertXPathEquals("Wrong class attribute on first td of fifth row",
        fragment, "table/tbody/tr[5]/td[1]/@class", "first-field right");
    assertXPathEquals("Wrong class attribute on second td of fifth row",
        fragment, "table/tbody/tr[5]/td[2]/@class", "left");
    assertXPathEquals("Wrong class attribute on third td of fifth row",
        fragment, "table/tbody/tr[5]/td[3]/@class", "last-field center");
  }

  /**
   * List with three field columns.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testListWithThreeFieldColumnsAndFiveRows()
    throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // Both added columns are right-aligned, so one alignment covers every column in the CSS check
    // below.
    fBuilder.setTitle("Gender");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "RIGHT");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Gender[]"});
    fBuilder.setParameter("WIDTH", "10");
    fBuilder.setParameter("WIDTH_UNITS", "CHAR");
    fields.add(fBuilder.getComponent());

    fBuilder.setTitle("Address");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "RIGHT");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Address[]"});
    fBuilder.setParameter("WIDTH", "20");
    fBuilder.setParameter("WIDTH_UNITS", "PERCENT");
    fields.add(fBuilder.getComponent());

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 5, null, listHeaderRowParams, true, "Name", "Gender", "Address"));

    // Validate.
    checkListTable(fragment, 5, "field", params, false, "Name", "Gender", "Address");
    // The lowercase "right" is still valid input, because checkCSSClasses lowercases whatever
    // alignment it receives.
    checkCSSClasses(fragment, 5, 3, "right", null);
    // For three columns, only col[3] has its width checked, expecting "20%" from the Address
    // field's 20 PERCENT.
    checkColumnWidth(fragment, 3);
  }

  /**
   * List with a summary and a title.
   *
   * @throws Exception exception
   */
  public void testSummaryAndTitle() throws Exception {
    final List<Component> containers = new ArrayList<Component>();
    containerBuilder.setTitle("cluster title");
    // The SUMMARY parameter is set, but the expected summary attribute below is the list title
    // passed to createList, not this parameter value.
    containerBuilder.setParameter("SUMMARY", "List Summary Title");

    containers.add(containerBuilder.getComponent());
    // The header-row parameters are null, so no append-thead is given; only table-level attributes
    // are checked.
    final DocumentFragment fragment = renderToFragment(createList(
        containers, null, "cluster title", 5, null, null, true, "Name"));

    assertElementCount("table element expected on fragment",
      fragment, "table", 1);
    // Exactly two attributes are expected on the table: summary and cellspacing.
    assertElementCount("Wrong number of attributes on table element",
        fragment, "table/@*", 2);
    assertXPathEquals("Wrong summary attribute on table element",
        fragment, "table/@summary", "cluster title");
    assertXPathEquals("Wrong cellspacing attribute on table element",
      fragment, "table/@cellspacing", "0");
  }

  /**
   * List with a summary.
   *
   * @throws Exception exception
   */
  public void testSummary() throws Exception {
    final List<Component> containers = new ArrayList<Component>();
    // The container title stays "Name" from setUp; the summary still comes from the list title
    // "cluster title".
    containerBuilder.setParameter("SUMMARY", "List Summary Title");

    containers.add(containerBuilder.getComponent());
    final DocumentFragment fragment = renderToFragment(createList(
        containers, null, "cluster title", 5, null, null, true, "Name"));

    assertElementCount("table element expected on fragment",
        fragment, "table", 1);
    assertElementCount("Wrong number of attributes on table element",
        fragment, "table/@*", 2);
    assertXPathEquals("Wrong summary attribute on table element",
        fragment, "table/@summary", "cluster title");
    assertXPathEquals("Wrong cellspacing attribute on table element",
        fragment, "table/@cellspacing", "0");
  }

  /**
   * List with a title.
   *
   * @throws Exception exception
   */
  public void testTitle() throws Exception {
    final List<Component> containers = new ArrayList<Component>();
    containerBuilder.setTitle("cluster title");

    containers.add(containerBuilder.getComponent());
    final DocumentFragment fragment = renderToFragment(createList(
        containers, null, "cluster title", 5, null, null, true, "Name"));

    assertElementCount("table element expected on fragment",
        fragment, "table", 1);
    assertElementCount("Wrong number of attributes on table element",
        fragment, "table/@*", 2);
    assertXPathEquals("Wrong summary attribute on table element",
        fragment, "table/@summary", "cluster title");
    assertXPathEquals("Wrong cellspacing attribute on table element",
        fragment, "table/@cellspacing", "0");
  }

  /**
   * List with a role.
   *
   * @throws Exception
   *
   */
  public void testRole() throws Exception {
    final List<Component> containers = new ArrayList<Component>();
    containerBuilder.setTitle("cluster title");
    final Properties listBodyParams = new Properties();
    // These parameters are copied onto the list-body container; table-role-name becomes a third
    // table attribute (role), while SCROLL_HEIGHT adds no table attribute, given the count of 3
    // below.
    listBodyParams.put("SCROLL_HEIGHT", "5");
    listBodyParams.put("table-role-name", "dummy role");

    containers.add(containerBuilder.getComponent());
    final DocumentFragment fragment = renderToFragment(createList(
        containers, null, "cluster title", 5, listBodyParams, null, true, "Name"));

    assertElementCount("table element expected on fragment",
        fragment, "table", 1);
    assertElementCount("Wrong number of attributes on table element",
        fragment, "table/@*", 3);
    assertXPathEquals("Wrong summary attribute on table element",
        fragment, "table/@summary", "cluster title");
    assertXPathEquals("Wrong cellspacing attribute on table element",
        fragment, "table/@cellspacing", "0");
    assertXPathEquals("Wrong role attribute on table element",
        fragment, "table/@role", "dummy role");
  }

  /**
   * List with a single column and empty extra css params.
   *
   * @throws Exception
   *
   */
  public void testCssClassNamesEmptyExtraParamsOneColumn() throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // setup Field to be used by List
    fields.clear();
    fBuilder.setTitle("Name");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "right");
    fBuilder.setParameter("LABEL", "label");
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$Name[]"});
    fBuilder.setParameter("WIDTH", "AUTO_WIDTH");
    // Empty extra CSS parameters are expected to produce the same classes as a plain right-aligned
    // column.
    fBuilder.setParameter("col-css-class-name", "");
    fBuilder.setParameter("extra-first-item-css-name", "");
    fBuilder.setParameter("extra-last-item-css-name", "");
    fBuilder.setParameter("extra-wrapper-div-class", "");
    fields.add(fBuilder.getComponent());

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 1, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 1, "field", params, false, "Name");
    checkCSSClasses(fragment, 1, 1, "right", null);
    checkColumnWidth(fragment, 1);

  }

  /**
   * List with a single column and good extra css params.
   *
   * @throws Exception
   *
   */
  public void testCssClassNamesGoodExtraParamsOneColumn() throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // setup Field to be used by List
    fields.clear();
    fBuilder.setTitle("Name");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "LEFT");
    fBuilder.setParameter("STYLE", "this-style");
    fBuilder.setParameter("LABEL", "label");
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$Name[]"});
    fBuilder.setParameter("WIDTH", "AUTO_WIDTH");
    // good values
    fBuilder.setParameter("col-css-class-name", "special-col-class");
    // The first- and last-item extras are suffixes appended directly to the positional class
    // names, producing "first-field-extra-first" and "last-field-extra-last".
    fBuilder.setParameter("extra-first-item-css-name", "-extra-first");
    fBuilder.setParameter("extra-last-item-css-name", "-extra-last");
    fBuilder.setParameter("extra-wrapper-div-class", "extramiddlecss");
    fields.add(fBuilder.getComponent());

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 1, null, listHeaderRowParams, true, "Name"));

    // Validate.
    checkListTable(fragment, 1, "field", params, false, "Name");

    // The expected col class order is alignment, STYLE, wrapper class, then the column's own
    // col-css-class-name.
    assertXPathEquals("Wrong class attribute on table column", fragment,
        "table/col/@class", "left this-style extramiddlecss special-col-class");
    // On the header, only first-header gets the suffix; last-header stays plain, whereas the cell
    // below has both suffixed markers.
    assertXPathEquals("Wrong class attribute on table header", fragment,
        "table/thead/tr/th/@class",
        "first-header-extra-first last-header left this-style extramiddlecss");
    assertXPathEquals("Wrong class attribute on table cell", fragment,
        "table/tbody/tr/td/@class",
        "first-field-extra-first last-field-extra-last left this-style extramiddlecss");
    checkColumnWidth(fragment, 1);
  }

  /**
   * List 3 columns using diff css params
   * Tests the List` per column css params functions.
   *
   * @throws Exception
   *
   */
  public void testCssClassNamesGoodExtraParamsThreeColumns() throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // setup Field to be used by List
    fields.clear();
    fBuilder.setTitle("Name");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "left");
    fBuilder.setParameter("col-css-class-name", "special-col-class");
    fBuilder.setParameter("extra-first-item-css-name", "-extra-first");
    fBuilder.setParameter("extra-last-item-css-name", "-extra-last");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$Name[]"});
    fBuilder.setParameter("WIDTH", "AUTO_WIDTH");
    fields.add(fBuilder.getComponent());

    // Gender changes only its title, domain and source path; the expected header and col classes
    // for it are empty strings.
    fBuilder.setTitle("Gender");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$Gender[]"});
    fields.add(fBuilder.getComponent());

    fBuilder.setTitle("Address");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    // Address is the last column, so its "-e-l" suffix shows on last-field; its "-e-f" first-item
    // suffix has no first cell to attach to.
    fBuilder.setParameter("ALIGNMENT", "RIGHT");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setParameter("col-css-class-name", "col-class");
    fBuilder.setParameter("extra-first-item-css-name", "-e-f");
    fBuilder.setParameter("extra-last-item-css-name", "-e-l");
    fBuilder.setParameter("extra-wrapper-div-class", "extramiddlecss");
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Address[]"});
    fBuilder.setParameter("WIDTH", "20");
    fBuilder.setParameter("WIDTH_UNITS", "PERCENT");
    fields.add(fBuilder.getComponent());

    final DocumentFragment fragment = renderToFragment(createList(fields, null,
        null, 5, null, listHeaderRowParams, true, "Name", "Gender", "Address"));

    // Validate.
    checkListTable(fragment, 5, "field", params, false, "Name", "Gender",
        "Address");

    assertXPathEquals("Wrong class attribute on first table header",
        fragment, "table/thead/tr/th[1]/@class",
        "first-header-extra-first left");
    assertXPathEquals("Wrong class attribute on second table header",
        fragment, "table/thead/tr/th[2]/@class", "");
    assertXPathEquals("Wrong class attribute on third table header",
        fragment, "table/thead/tr/th[3]/@class",
        "last-header right extramiddlecss");

    // The path td[1] selects cell 1 of every row; assertXPathEquals is given the whole set of five
    // rows here.
    assertXPathEquals("Wrong class attribute on first table cell of each row",
        fragment, "table/tbody/tr/td[1]/@class",
        "first-field-extra-first left");
    assertXPathEquals("Wrong class attribute on third table cell of each row",
        fragment, "table/tbody/tr/td[3]/@class",
        "last-field-e-l right extramiddlecss");

    // no width to check for first col?
    assertXPathFalse("No width attribute expected for first table column",
        fragment, "table/col[1]/@width");
    assertXPathFalse("No width attribute expected for second table column",
        fragment, "table/col[2]/@width");
    assertXPathEquals("Wrong width attribute expected for second table column",
        fragment, "table/col[3]/@width", "20%");

    // check table col css classes
    assertXPathEquals("Wrong class attribute on first table column",
        fragment, "table/col[1]/@class", "left special-col-class");
    assertXPathEquals("Wrong class attribute on second table column",
        fragment, "table/col[2]/@class", "");
    assertXPathEquals("Wrong class attribute on second table column",
        fragment, "table/col[3]/@class",
        "right extramiddlecss col-class");

  }

  /**
   * List with a single column and no body row added.
   *
   * @throws Exception
   *
   */
  public void testNoBodyRow() throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // With addBodyRow false, the repeated body row is left out of the model, and the tbody is
    // expected to be hidden and to hold just one bare, empty row and cell.
    final DocumentFragment fragment = renderToFragment(createList(fields,
      null, null, 1, null,  listHeaderRowParams, false, "Name"));

    // Validate.
    assertNotNull("Fragment is null.", fragment);
    // The fragment must contain the table and nothing else.
    assertElementCount("Expected only one node.", fragment, "node()", 1);
    assertElementCount("Expected only a table.", fragment, "table", 1);
    assertElementCount("Wrong number of attributes on table body",
        fragment, "table/tbody/@*", 1);
    assertXPathEquals("Wrong style attribute on table body.",
        fragment, "table/tbody/@style", "display: none;");

    assertElementCount("Wrong element count on table body", fragment,
        "table/tbody/*", 1);
    assertElementCount("Wrong row count on table body",
      fragment, "table/tbody/tr", 1);
    assertXPathFalse("No attributes expected on row of table body",
        fragment, "table/tbody/tr/@*");

    assertElementCount("Wrong element count on row table body", fragment,
      "table/tbody/tr/*", 1);
    assertElementCount("Wrong cell count on row of table body",
        fragment, "table/tbody/tr/td", 1);
    assertXPathFalse("No attributes expected on cell of row of table body",
        fragment, "table/tbody/tr/td/@*");
    assertXPathFalse("No children expected on cell of row of table body",
        fragment, "table/tbody/tr/td/*");
  }

  /**
   * Test adding class to the table itself.
   *
   * @throws Exception
   *           unexpected.
   */
  public void testTableCSSClass() throws Exception {
    final Properties listBodyParams = new Properties();
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // On the list body, extra-wrapper-div-class becomes the class attribute of the table itself.
    listBodyParams.put("extra-wrapper-div-class", "table-css-class");

    final DocumentFragment fragment = renderToFragment(createList(fields,
      null, null, 1, listBodyParams, listHeaderRowParams, true, "Name"));

    // Validate.
    assertNotNull("Fragment is null.", fragment);
    assertElementCount("Expected only one node.", fragment, "node()", 1);
    assertElementCount("Expected only a table.", fragment, "table", 1);
    assertElementCount("Wrong number of attributes on table", fragment,
        "table/*", 3);
    assertXPathEquals("Wrong class attribute on table .",
        fragment, "table/@class", "table-css-class");
  }

  /**
   * Test adding class to the table head itself.
   *
   * @throws Exception
   *           unexpected.
   */
  public void testTableHeadCSSClass() throws Exception {
    final Properties listBodyParams = new Properties();
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // thead-extra-wrapper-div-class, set on the list body, becomes the class of the thead element.
    listBodyParams.put("thead-extra-wrapper-div-class",
      "thead-css-class");

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 1, listBodyParams, listHeaderRowParams, true, "Name"));

    // Validate.
    assertNotNull("Fragment is null.", fragment);
    assertElementCount("Wrong number of attributes on the table head",
        fragment, "table/thead/@*", 1);
    assertXPathEquals("Wrong class attribute on table head.",
        fragment, "table/thead/@class", "thead-css-class");
  }

  /**
   * Test marking the second last header as the last header.
   * 
   * @throws Exception
   */
  public void testLastHeaderExcludedCSSClass() throws Exception {
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");
    // With mark-second-last-as-last-header, last-header moves to the second-last heading, and the
    // real last heading keeps only its extra-last-item class and alignment.
    listHeaderRowParams.put("mark-second-last-as-last-header", "true");

    fBuilder.setTitle("Gender");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "LEFT");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$Gender[]"});
    fBuilder.setParameter("WIDTH", "10");
    fBuilder.setParameter("WIDTH_UNITS", "CHAR");
    fields.add(fBuilder.getComponent());

    fBuilder.setTitle("Address");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "CENTER");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setParameter("extra-last-item-css-name", "extra-last");
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Address[]"});
    fBuilder.setParameter("WIDTH", "20");
    fBuilder.setParameter("WIDTH_UNITS", "PERCENT");
    fields.add(fBuilder.getComponent());

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 3, null, listHeaderRowParams, true, "Name", "Gender", "Address"));

    assertXPathEquals("Wrong class attribute on first table header",
        fragment, "table/thead/tr/th[1]/@class", "first-header right");
    assertXPathEquals("Wrong class attribute on first table header",
        fragment, "table/thead/tr/th[2]/@class", "last-header left");
    // Address's extra-last-item-css-name "extra-last" stands alone here because no last-header
    // marker precedes it.
    assertXPathEquals("Wrong class attribute on first table header",
        fragment, "table/thead/tr/th[3]/@class", "extra-last center");
  }

  /**
   * Test for missing head row.
   *
   * @throws Exception
   *           unexpected.
   */
  public void testNoTheadeAppended() throws Exception {
    final Properties listHeaderRowParams = new Properties();
    // append-thead set to "false" must suppress the thead completely.
    listHeaderRowParams.put("append-thead", "false");

    fBuilder.setTitle("Gender");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "LEFT");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$Gender[]"});
    fBuilder.setParameter("WIDTH", "10");
    fBuilder.setParameter("WIDTH_UNITS", "CHAR");
    fields.add(fBuilder.getComponent());

    fBuilder.setTitle("Address");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", "CENTER");
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setParameter("extra-last-item-css-name", "extra-last");
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Address[]"});
    fBuilder.setParameter("WIDTH", "20");
    fBuilder.setParameter("WIDTH_UNITS", "PERCENT");
    fields.add(fBuilder.getComponent());

    final DocumentFragment fragment = renderToFragment(createList(fields,
        null, null, 3, null, listHeaderRowParams, true, "Name",
        "Gender", "Address"));

    assertXPathFalse("No table head expected on the table",
      fragment, "table/thead");
  }

  /**
   * List with row headers and expandable rows.
   *
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  public void testExpandableRowsThreeRows()
    throws Exception {
    final List<Component> listBodyComps = new ArrayList<Component>();
    final ComponentBuilder<Component> cb =
      ComponentBuilderFactory.createComponentBuilder();
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    // Two plain components with the expandable row IDs, for even and odd rows, are appended to the
    // list body after the standard rows.
    cb.setID("expandable-list-row-even");
    final String style = "dummy";
    cb.setStyle(getStyle(style));
    listBodyComps.add(cb.getComponent());

    cb.setID("expandable-list-row-odd");
    cb.setStyle(getStyle(style));
    listBodyComps.add(cb.getComponent());

    // expandableRows true makes checkListTable expect twice as many tbody nodes as rows, plus text
    // from the dummy component renderer.
    checkListTable(renderToFragment(createList(
        fields, listBodyComps, null, 3, null, listHeaderRowParams, true, "Name")),
        3, "field", params, true, "Name");
  }

  /**
   * Test accept data - fails for bad data type.
   *
   * @throws Exception exception
   */
  public void testAcceptDataNotContainer() throws Exception {
    try {
      // fBuilder provides a field to the list.
      renderToFragment(fBuilder.getComponent());
      fail("Expected exception when component is not a container.");
    } catch (final Exception e) {
      // The data class reported in the error is DefaultField, the runtime type of the component
      // the field builder produces.
      checkError(e, DefaultField.class);
    }
  }

  /**
   * Test accept data - fails for an empty container.
   *
   * @throws Exception exception
   */
  public void testAcceptDataEmptyContainer() throws Exception {
    try {
      final ContainerBuilder cb = ComponentBuilderFactory
        .createContainerBuilder();
      // A container with no children must be rejected too; its runtime type, DefaultContainer, is
      // the data class expected in the error.
      renderToFragment(cb.getComponent());
      fail("Expected exception for empty container.");
    } catch (final Exception e) {
      checkError(e, DefaultContainer.class);
    }
  }

  /**
   * Append a list element DOM to the test page.
   *
   * @param fragment fragment to convert.
   */
  @Override
  @SuppressWarnings("boxing")
  public void createSampleHTML(final DocumentFragment fragment)
    throws Exception {
    // Builds three right-aligned columns (Name, Gender, Address) and appends the rendered five-row
    // list to the given fragment.
    final String alignment = "RIGHT";
    final Properties listHeaderRowParams = new Properties();
    listHeaderRowParams.put("append-thead", "true");

    fBuilder.setTitle("Gender");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", alignment);
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(new String[] {"/data/si/DISPLAY/dtls$Gender[]"});
    fBuilder.setParameter("WIDTH", "10");
    fBuilder.setParameter("WIDTH_UNITS", "CHAR");
    fields.add(fBuilder.getComponent());

    fBuilder.setTitle("Address");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    fBuilder.setParameter("ALIGNMENT", alignment);
    fBuilder.setParameter("LABEL", FIELD_LABEL);
    fBuilder.setSourcePath(
        new String[] {"/data/si/DISPLAY/dtls$Address[]"});
    fBuilder.setParameter("WIDTH", "20");
    fBuilder.setParameter("WIDTH_UNITS", "PERCENT");
    fields.add(fBuilder.getComponent());

    // renderToFragment produces its own fragment, which is appended as one child of the caller's
    // fragment.
    fragment.appendChild(renderToFragment(
        createList(fields, null, null, 5, null, listHeaderRowParams, true, "Name",
            "Gender", "Address")));

  }

  // Utilities

  private void checkError(final Exception exception,
    final Class<?> dataClass) {
    // The outer error must be a ClientPlugInException with code -121530 whose arguments are the
    // renderer class name and the rejected data class name.
    assertErrorEquals("Wrong error message.", ClientPlugInException.class,
      ClientPlugInException.class, -121530, exception);
    assertErrorArgsEqual("Bad args: plug-in class, data class", exception,
      new String[] {SimpleListBodyRenderer.class.getName(),
          dataClass.getName()});
    // The cause must be a second ClientPlugInException, code -121802, naming only the renderer
    // class; the cast assumes getCause returns an Exception.
    final Exception cause = (Exception) exception.getCause();
    assertErrorEquals("Wrong error.", ClientPlugInException.class, null,
      -121802, cause);
    assertErrorArgsEqual("Bad args: plug-in class.", cause,
      new String[] {SimpleListBodyRenderer.class.getName()});
  }

  /**
   * Create a list.
   *
   * @param components list components
   * @param listBodyComponents list body components
   * @param listTitle list title
   * @param numberOfRows number of rows to render
   * @param listBodyParamaters list body parameters
   * @param listHeaderRowParams list header row parameters
   * @param addBodyRow indicates if body row to be added
   * @param headings headings
   * @return component to test
   * @throws Exception exception
   */
  @SuppressWarnings("boxing")
  private Component createList(final List<Component> components,
      final List<Component> listBodyComponents,
      final String listTitle, final int numberOfRows,
      final Properties listBodyParamaters,
      final Properties listHeaderRowParams,
      final boolean addBodyRow,
      final String... headings) throws Exception {

    // The root of the model; every row container built below is added to it in a fixed order at
    // the end.
    final ContainerBuilder listBodyBuilder = ComponentBuilderFactory
        .createContainerBuilder();

    // The list title is resolved through this property-resource path, so the title text exists
    // only once a value is written there.
    final Path listTitlePath = new DefaultPath(
      "/app/prop-res/TestPage.properties[List.Title]");

    final ContainerBuilder emptyCellBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    final String listPath = "/data/si/DISPLAY/dtls$Name[]";
    listBodyBuilder.setName("list-body");

    // Each body parameter is copied as a string property; with null, the list body keeps no extra
    // parameters.
    if (listBodyParamaters != null) {
      // add list body parameters
      for (final Object parameter : listBodyParamaters.keySet()) {
        listBodyBuilder.setParameter(parameter.toString(),
            listBodyParamaters.getProperty(parameter.toString()));
      }

    }
    // Set title
    if (listTitle != null) {
      // The title is bound by path, and setPathValue stores the actual text at that path, which
      // later appears as the table summary.
      final PathText text = new PathText();
      text.setPath(listTitlePath);
      listBodyBuilder.setTitleText(text);
      setPathValue(listTitlePath, listTitle);
    }
    // Row for titles (not repeated)
    final ContainerBuilder listHeadingRowBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    // The heading row is not repeated; the header-row parameters, such as append-thead and
    // mark-second-last-as-last-header, are set on it.
    listHeadingRowBuilder.setID("list-heading-row");

    if (listHeaderRowParams != null) {
      // add list header row parameters
      for (final Object parameter : listHeaderRowParams.keySet()) {
        listHeadingRowBuilder.setParameter(parameter.toString(),
            listHeaderRowParams.getProperty(parameter.toString()));
      }
    }
    // Heading row for an empty list

    final ContainerBuilder listEmptyHeadingRowBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    // The empty-list heading row always receives exactly one heading cell, built from the first
    // component.
    listEmptyHeadingRowBuilder.setID("list-empty-heading-row");

    ComponentBuilder<Component> componentBuilder = ComponentBuilderFactory
        .createComponentBuilder();
    componentBuilder.setName("list-column-heading");
    // Do we really want this hardcoded?
    componentBuilder.setStyle(getStyle("field-title"));
    componentBuilder.setTitle("header-for-empty-list");
    // set the param for the header alignment wise
    for (final String paramName : components.get(0).getParameters().keySet()) {
      componentBuilder.setParameter(paramName,
          components.get(0).getParameters().get(paramName));
    }
    listEmptyHeadingRowBuilder.add(componentBuilder.getComponent());

    // Create header cells

    final int numberOfColumnHeadings = headings.length;
    // One heading cell per heading string, paired by index with components.get(i); components must
    // have at least as many entries as headings, and extra components are ignored.
    for (int i = 0; i < numberOfColumnHeadings; i++) {
      componentBuilder = ComponentBuilderFactory.createComponentBuilder();
      componentBuilder.setName("list-column-heading");

      // Do we really want this hardcoded?
      componentBuilder.setStyle(getStyle("field-title"));
      componentBuilder.setTitle(headings[i]);
      // set the param for the header alignment wise
      for (final String paramName : components.get(i).getParameters().keySet()) {
        componentBuilder.setParameter(paramName,
            components.get(i).getParameters().get(paramName));
      }
      listHeadingRowBuilder.add(componentBuilder.getComponent());
    }

    // Row for body (repeated)
    final ContainerBuilder listBodyRowBuilder = ComponentBuilderFactory
        .createContainerBuilder();
    listBodyRowBuilder.setID("list-body-row");
    // The body row repeats over the Name loop path, so the number of Name values written below
    // sets the number of rendered rows.
    listBodyRowBuilder.setParameter("loop-control-path",
        listPath);

    // Create body components
    final String[] values = new String[numberOfRows];
    for (int i = 0; i < numberOfColumnHeadings; i++) {
      final String columnName = headings[i];
      final Component component = components.get(i);

      for (int j = 0; j < numberOfRows; j++) {
        // Row numbers start at 1; for heading "Gender" and three rows, the values are Gender1,
        // Gender2 and Gender3, which checkTD later expects.
        values[j] = columnName + (j + 1);
      }

      // A field is fed through its binding's source path and a container through its
      // loop-control-path parameter; any other component type gets no values.
      if (component instanceof Field) {
        final Field field = (Field) component;
        setPathValues(field.getBinding().getSourcePath(), values);
      } else if (component instanceof Container) {
        final Container container = (Container) component;
        setPathValues((String) container.getParameters().get(
            "loop-control-path"), values);
      }

      // The same component instances that supplied heading parameters become the body-row cells,
      // in heading order.
      listBodyRowBuilder.add(component);
    }

    // If we have no columns titles create empty column title cell
    if (numberOfColumnHeadings == 0) {
      // We will only support an empty Field
      final Component component = components.get(0);

      componentBuilder = ComponentBuilderFactory.createComponentBuilder();
      componentBuilder.setName("list-column-heading");
      // Do we really want this hardcoded?
      componentBuilder.setStyle(getStyle("field-title"));
      componentBuilder.setTitle("");
      // set the param for the header alignment wise
      for (final String paramName : component.getParameters().keySet()) {
        componentBuilder.setParameter(paramName,
            component.getParameters().get(paramName));
      }

      listHeadingRowBuilder.add(componentBuilder.getComponent());

      if (component instanceof Field) {
        // Only a Field is handled here; for another component type the branch adds nothing to the
        // body or the empty-cell row.
        final Field field = (Field) component;

        // Set no values for the field
        setPathValues(field.getBinding().getSourcePath());

        // Force a single row holding one value.
        final String pathString = "/data/si/DISPLAY/dtls$Name";
        // a non-breaking space
        setPathValue(pathString + "[1]", "\u00a0");

        // Add the field/component to the empty cell builder
        emptyCellBuilder.setID("list-empty-body-row");
        // The same field is placed both in the empty-cell row, which gets its ID only here, and in
        // the main body row.
        emptyCellBuilder.add(component);

        // put the field/component into the main table body
        listBodyRowBuilder.add(component);
      }

    }

    // The child order is fixed: heading row, optional body row, empty-cell row, empty-heading row,
    // then any expandable-row components.
    listBodyBuilder.add(listHeadingRowBuilder.getComponent());
    // only add the main body row when requested
    if (addBodyRow) {
      // Leaving out the body row is what testNoBodyRow relies on to get the hidden tbody.
      listBodyBuilder.add(listBodyRowBuilder.getComponent());
    }

    listBodyBuilder.add(emptyCellBuilder.getComponent());
    listBodyBuilder.add(listEmptyHeadingRowBuilder.getComponent());

    if (listBodyComponents != null) {
      // for expandable rows
      for (final Component listBodyComponent : listBodyComponents) {
        listBodyBuilder.add(listBodyComponent);
      }
    }

    return listBodyBuilder.getComponent();
  }

  /**
   * Check the list table.
   *
   * @param fragment fragment
   * @param rows rows
   * @param componentType component type
   * @param listParams list parameters
   * @param expandableRows indicates if the rows are expandable
   * @param titles array of titles
   * @throws Exception exception
   */
  private void checkListTable(final DocumentFragment fragment,
      final int rows, final String componentType,
      final Properties listParams,
      final boolean expandableRows,
      final String... titles) throws Exception {
    String tableTitle = null;

    final int cols = titles.length;

    if (listParams != null) {
      // listParams must contain TABLE_TITLE_KEY, since toString is called on the looked-up value;
      // params from setUp always holds it.
      tableTitle = listParams.get(TABLE_TITLE_KEY).toString();
    }

    assertNotNull("Fragment is null.", fragment);
    assertElementCount("Expected only one node.", fragment, "node()", 1);
    assertElementCount("Expected only a table.", fragment, "table", 1);
    assertXPathEquals("Wrong attribute.", fragment, "table/@cellspacing", "0");

    // The title attribute is checked only for a non-empty title; in that case the table must have
    // exactly two attributes.
    if (!StringUtils.isNullOrEmpty(tableTitle)) {
      assertElementCount("Wrong attributes.", fragment, "table/@*", 2);
      assertXPathEquals("Wrong title attribute on table.", fragment,
        "table/@title", tableTitle);
    }

    // 1 tbody, 1 thead and the cols
    assertElementCount("Wrong content.", fragment, "table/node()",
        cols + 2);

    for (int i = 0; i < titles.length; i++) {
      final Node tableCol = XPathTestUtils.selectSingle("table/col["
          + (i + 1) + "]",
          fragment);
      assertXPathFalse("No children expected on col", tableCol, "*");

      // Index 0 must have one attribute (class) and even indices above 0 two (width and class);
      // odd indices are not checked, so for three columns col[1] has one attribute and col[3] two.
      if (i == 0) {
        // there should be one attribute, "class"
        assertElementCount("Wrong attributes.", tableCol, "@*", 1);
      } else if ((i % 2) == 0){
        // there should be two attributes, "width" and "class"
        assertElementCount("Wrong attributes.", tableCol, "@*", 2);
      }
    }

    final Node thead = XPathTestUtils.selectSingle("table/thead", fragment);
    final Node tbody = XPathTestUtils.selectSingle("table/tbody", fragment);

    // The thead must hold a single tr and no attributes, so tests that put a class on the thead do
    // not use this helper.
    assertElementCount("Wrong thead content.", thead, "node()", 1);
    assertElementCount("No thead row.", thead, "tr", 1);
    assertElementCount("Unexpected thead attributes,", thead, "@*", 0);
    assertElementCount("Wrong content in head row.", thead, "tr/node()", cols);
    assertElementCount("Wrong number of headings.", thead, "tr/th", cols);
    checkAllTableCols(thead, titles);

    assertElementCount("Unexpected tbody attributes,", tbody, "@*", 0);
    // In expandable mode, each data row is followed by output of the dummy component renderer,
    // giving rows times two tbody nodes.
    if (expandableRows) {
      // each row is followed by the output of an expandable row
      assertElementCount("Wrong tbody content.", tbody, "node()", rows * 2);
      assertXPathEquals("Wrong text node on tbody", tbody, "text()", "Hello from component renderer 1.");
    } else {
      assertElementCount("Wrong tbody content.", tbody, "node()", rows);
    }
    // Whatever the mode, exactly `rows` tr elements must exist; the expandable output is counted
    // only as extra nodes.
    assertElementCount("Wrong tbody rows.", tbody, "tr", rows);
    checkListRow(rows, tbody, componentType, titles);
  }

  /**
   * Check all table columns.
   *
   * @param tHead table head
   * @param titles array of titles
   * @throws Exception exception
   */
  private void checkAllTableCols(final Node tHead, final String... titles)
  throws Exception {
   for (int i = 0; i < titles.length; i++) {

     // XPath positions are 1-based, so header i is selected as th[i + 1].
     final Node tableHeaderRow = XPathTestUtils.selectSingle("tr/th[" + (i + 1) + "]",
         tHead);
     checkOrdinaryTableHeaderRows(tableHeaderRow, i, titles.length);
   }

  }

  /**
   * Check an ordinary table header cell.
   *
   * @param headerRow header row
   * @param headerIndex header index
   * @param numHeaderRows number of header rows
   *
   * @throws Exception exception
   */
  private void checkOrdinaryTableHeaderRows(final Node headerRow,
      final int headerIndex, final int numHeaderRows) throws Exception {

    // Each heading carries a single attribute, its class, and only the dummy renderer's text, no
    // child elements.
    assertElementCount("Wrong number of attributes for heading.", headerRow, "@*", 1);
    assertElementCount("Wrong number of class attributes for heading.",
        headerRow, "@class", 1);

    assertXPathEquals("Incorrect dummy renderer output for heading",
        headerRow, "text()", "Hello from component renderer 1.");
    assertXPathFalse("No elements expected on th element",
        headerRow, "*");
  }

  /**
   * Check list row.
   *
   * @param rows rows
   * @param tbody table body
   * @param componentType component type
   * @param titles array of titles
   * @throws Exception exception
   */
  private void checkListRow(final int rows, final Node tbody,
      final String componentType,
      final String... titles) throws Exception {

    // Rows are checked from tr[1] to tr[rows]; each row must have a class attribute as its only
    // attribute.
    for (int r = 1; r <= rows ; r++) {
      final Node row = XPathTestUtils.selectSingle("tr[" + r + "]", tbody);
      assertElementCount("Expected one attribute.", row, "@*", 1);
      assertElementCount("Expected one  class attribute.", row,
          "@class", 1);
      checkListCellCount(row, titles.length);
      checkTDStructure(row, r, componentType, titles);
    }
  }

  /**
   * Check list cell count.
   *
   * @param row row
   * @param numTDs number of cells
   * @throws Exception exception
   */
  private void checkListCellCount(final Node row, final int numTDs)
  throws Exception {

    // A row may contain only td elements; whitespace text nodes would break the node count.
    assertElementCount("Wrong number of nodes in row.",
        row, "node()", numTDs);
    assertElementCount("Wrong number of cells.", row, "td",
        numTDs);
    // The attribute total across all cells must equal the cell count, which together with checkTD
    // means one class attribute per cell.
    assertElementCount("Unexpected cell attributes.", row, "td/@*",
        numTDs);

  }

  /**
   * Check TD structure - tds are the cells of the row.
   *
   * @param row row
   * @param rowNum row number
   * @param componentType component type
   * @param titles array of titles
   * @throws Exception exception
   */
  private void checkTDStructure(final Node row,
      final int rowNum, final String componentType, final String[] titles)
    throws Exception {
    
    // Cells are checked by their 1-based column number, which is also the index used to pick the
    // expected title.
    for (int c = 1; c <= titles.length; c++) {
      final Node cell = XPathTestUtils.selectSingle("td[" + c + "]", row);
      checkTD(row, cell, rowNum, c, componentType, titles);
    }

  }

  /**
   * Check any TD cell - this is the cell of the row.
   *
   * @param row row
   * @param cell cell
   * @param rowNum row number
   * @param colNum column number
   * @param componentType component type
   * @param titles array of titles
   * @throws Exception exception
   */
  private void checkTD(final Node row, final Node cell,
      final int rowNum, final int colNum, final String componentType,
      final String[] titles) throws Exception {

    assertElementCount("Wrong attribute count on cell", cell, "@*", 1);
    assertElementCount("Wrong class count on cell", cell, "@class", 1);

    assertElementCount("Wrong content.", cell, "node()", 1);
    // In bidi mode the cell's single child node is a span wrapping the text instead of a bare text
    // node.
    assertElementCount("No text content.", cell, isBidi() ? "node()" : "text()", 1);
    assertXPathFalse("No childern expected on cell", cell, isBidi() ? "span/*" : "*");
    // Field cells must show the value createList wrote, title plus row number (for example
    // Address4 in column 3, row 4); container cells show the dummy renderer text.
    if (titles.length >= 1 && !titles[0].equals("\u00a0")) {
      if (componentType.equals("field")) {
        assertXPathEquals("Wrong value.",
          cell,
          isBidi() ? "span/text()" : "text()",
          titles[colNum - 1] + rowNum);
      } else {
        assertXPathEquals("Wrong value.",
            row, "td/text()",
            "Hello from component renderer 1.");
      }
    } else if (titles.length == 1 && titles[0].equals("\u00a0")) {
      assertXPathEquals("Wrong value.",
          cell,
          "text()",
          "\u00a0");
    }
  }

  /**
   * Check CSS classes.
   *
   * @param fragment fragment
   * @param numRows rows
   * @param numCols columns
   * @param alignment alignment
   * @param style style
   * @throws Exception exception
   */
  private void checkCSSClasses(final DocumentFragment fragment,
      final int numRows, final int numCols, final String alignment,
      final String style)
    throws Exception {
    String firstHeader = "first-header";
    String lastHeader = "last-header";
    String firstLastHeader = "first-header last-header";

    String firstField = "first-field";
    String lastField = "last-field";
    String firstLastField = "first-field last-field";

    String cssClass = null;

    // The alignment is lowercased and appended to every positional name; for "CENTER" the
    // single-column header becomes "first-header last-header center".
    if (!StringUtils.isNullOrEmpty(alignment)) {
      cssClass = alignment.toLowerCase();

      firstHeader += " " + cssClass;
      lastHeader += " " + cssClass;
      firstLastHeader += " " + cssClass;

      firstField += " " + cssClass;
      lastField += " " + cssClass;
      firstLastField += " " + cssClass;
    }

    // A style is appended after the alignment; for LEFT with "some-css-style", the col class
    // becomes "left some-css-style".
    if (!StringUtils.isNullOrEmpty(style)) {
      cssClass += " " + style;

      firstField += " " + style;
      lastField += " " + style;
      firstLastHeader += " " + style;

      firstField += " " + style;
      lastField += " " + style;
      firstLastField += " " + style;
    }

    // The col class is checked only when an alignment or a style is given.
    if ((alignment != null) || (style != null)) {
      // table column
      assertXPathEquals("Wrong class attribute on table column",
          fragment, "table/col/@class", cssClass);
    }

    // With one column, that single heading is both first and last, so only the combined header
    // class is checked here; the cell classes are not compared.
    if (numCols == 1) {
      // table header
      assertXPathEquals("Wrong class attribute on table header",
          fragment, "table/thead/tr/th/@class", firstLastHeader);
    } else {
      // With several columns, column 1 gets the first names, the last column the last names and
      // any column in between only the plain alignment and style class, or "" when there is none.
      for (int c = 1; c <= numCols; c++) {
        final Node header = XPathTestUtils.selectSingle("table/thead/tr/th["
            + c + "]", fragment);
        // td[c] without a row index selects every row's cell c, so the expected class is compared
        // across all rows at once.
        final Node cell = XPathTestUtils.selectSingle("table/tbody/tr/td["
            + c + "]", fragment);

        if (c == 1) {
          assertXPathEquals("Wrong class attribute on table header",
              header, "@class", firstHeader);
          assertXPathEquals("Wrong class attribute on table cell",
              cell, "@class", firstField);
        } else if (c == numCols) {
          assertXPathEquals("Wrong class attribute on table header",
              header, "@class", lastHeader);
          assertXPathEquals("Wrong class attribute on table cell",
              cell, "@class", lastField);
        } else {
          assertXPathEquals("Wrong class attribute on table header",
              header, "@class", cssClass == null ? "" : cssClass);
          assertXPathEquals("Wrong class attribute on table cell",
              cell, "@class", cssClass == null ? "" : cssClass);
        }
      }
    }

    // Check rows last-row/odd, even css classes and last row.
    for (int c = 1; c <= numRows; c++) {
      final Node row = XPathTestUtils.selectSingle("table/tbody/tr["
        + c + "]", fragment);
      // Rows are named by their 1-based position, odd or even, and the final row gets a
      // "-last-row" suffix; five rows give odd, even, odd, even, odd-last-row.
      if ((c % 2) == 0) {
        assertXPathEquals("Wrong class attribute on table row",
            row, "@class", c == numRows ? "even-last-row" : "even");
      } else {
        assertXPathEquals("Wrong class attribute on table row",
            row, "@class", c == numRows ? "odd-last-row" : "odd");
      }
    }
  }

  /**
   * Check Column width - checks that the width is set on every second
   * column, reflecting the column index.
   *
   * @param fragment
   *          the fragment that was rendered by the view.
   * @param numCols
   *          the number of columns in the fragment that was rendered.
   * @throws Exception
   *           unexpected.
   */
  private void checkColumnWidth(final DocumentFragment fragment, final int numCols)
  throws Exception {
   // Only columns at even, non-zero indices have their width checked, expecting the index times
   // ten as a percentage; for three columns only col[3] is checked, and it must be "20%".
   for (int c = 0; c < numCols; c++) {
     final Node tableCol = XPathTestUtils.selectSingle("table/col["
         + (c + 1) + "]",
         fragment);
     if (((c % 2) == 0) && (c != 0)) {
       // the width is expected to be the column index * 10
       assertXPathEquals("Wrong attributes.", tableCol, "@width", c * 10
           + "%");
     }
     if (c == numCols && c != 0) {
       assertXPathEquals("Wrong attributes.", tableCol, "@width", c * 10
           + "em");
     }
   }
  }
}
