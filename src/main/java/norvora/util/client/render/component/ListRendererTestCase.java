/*
 * Checks that the list renderer turns list containers into the expected HTML structure. Each test
 * builds a container through the builder factory, binds sample values to field source paths,
 * renders it with the inherited renderToFragment and inspects the resulting DOM fragment with
 * XPath assertions. An empty list must fail with a nested plug-in exception. Populated lists are
 * verified by two shared helpers: one checks the title, description and add-member action block,
 * and the other checks the value table. That table helper always expects five body rows, so every
 * test must bind exactly five values to each field.
 */
package norvora.util.client.render.component;

import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.model.Field;
import norvora.util.client.model.FieldBuilder;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.render.AbstractComponentRendererTestCase;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * This class provides unit test for the client ListRenderer class
 *
 */
public class ListRendererTestCase extends AbstractComponentRendererTestCase {

  // ___________________________________________________________________________
  /**
   * {@inheritDoc}
   */
  @Override
  protected Class getRendererClass() {
    // Supplies ListRenderer as the renderer class for the inherited test machinery.
    return ListRenderer.class;
  }

  // ___________________________________________________________________________
  /**
   * Test case to render an empty list
   */
  public void testEmptyList() throws Exception {

    // A list builder with no title, description, style or fields, so the container passed to the
    // renderer has no children.
    ContainerBuilder cBuilder = ComponentBuilderFactory.createListBuilder();

    // Rendering must throw; reaching fail means the renderer accepted an empty container.
    try {
      renderToFragment(cBuilder.getComponent());
      fail("An empty container should not be rendered");
    } catch (Exception e) {
      // The outer error must be a ClientPlugInException with this code, and its arguments must
      // name the renderer class and the container implementation class, in that order.
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          ClientPlugInException.class, -121530, e);
      assertErrorArgsEqual("Wrong message arguments: (plug-in, container).", e,
          new String[] { ListRenderer.class.getName(),
          DefaultContainer.class.getName() });

      // The cast expects the cause to be a PlugInException; any other cause type throws
      // ClassCastException out of the catch block and errors the test.
      PlugInException pe = (PlugInException) e.getCause();
      // The wrapped cause carries its own code, and its only message argument is the renderer
      // class name.
      assertErrorEquals("Wrong error message.", ClientPlugInException.class,
          null, -121802, pe);
      assertErrorArgsEqual("Wrong message arguments: (plug-in).", pe,
          new String[] { ListRenderer.class.getName() });
    }
  }

  // ___________________________________________________________________________
  /**
   * Test case for List Container rendered as an HTML table containing one
   * column.
   */
  public void testListWithOneColumn() throws Exception {

    ContainerBuilder listBuilder = ComponentBuilderFactory.createListBuilder();
    // The title and description must match the strings that checkListHeading expects, because that
    // helper hard-codes them.
    listBuilder.setTitle("People in your Home");
    listBuilder
        .setDescription("If you wish to add a new household member, click on the link below.");

    FieldBuilder fBuilder = ComponentBuilderFactory.createFieldBuilder();
    fBuilder.setTitle("Name");
    fBuilder.setDomain(getDomain("SVR_STRING"));
    // A single source path; setPathValues below fills it with one value per list row.
    fBuilder.setSourcePath(new String[] { "/data/si/DISPLAY/dtls$name[]" });

    Field field = (Field) fBuilder.getComponent();
    // Exactly five values are bound because checkListTable always expects five body rows, one per
    // value.
    setPathValues(field.getBinding().getSourcePath(), "Name1", "Name2",
        "Name3", "Name4", "Name5");

    // The field's title becomes the single column header, and its bound values fill the cells of
    // that column.
    listBuilder.add(field);
    // The "list-layout" style is applied before rendering, together with the fields added above.
    listBuilder.setStyle(getStyle("list-layout"));

    DocumentFragment listFragment = renderToFragment(listBuilder
        .getComponent());

    checkListHeading(listFragment);
    // Headers and columns are parallel: column arrays are indexed like the headers, and each
    // array's index i-1 holds the value for body row i.
    checkListTable(new String[] { "Name" }, new Object[] {
      new String[] { "Name1", "Name2", "Name3", "Name4", "Name5" }
    }, listFragment);

    assertNotNull("Renderer produced a null fragment.", listFragment);

  }

  // ___________________________________________________________________________
  /**
   * Test case for List Container rendered as an HTML table containing three
   * columns.
   */
  public void testListWithThreeColumns() throws Exception {

    ContainerBuilder listBuilder = ComponentBuilderFactory.createListBuilder();
    listBuilder.setTitle("People in your Home");
    listBuilder
        .setDescription("If you wish to add a new household member, click on the link below.");

    // Each of the three fields has its own source path and five values, giving a five-row,
    // three-column table.
    FieldBuilder fBuilder1 = ComponentBuilderFactory.createFieldBuilder();
    fBuilder1.setTitle("Name");
    fBuilder1.setDomain(getDomain("SVR_STRING"));
    fBuilder1.setSourcePath(new String[] { "/data/si/DISPLAY/dtls$name[]" });

    Field field1 = (Field) fBuilder1.getComponent();
    setPathValues(field1.getBinding().getSourcePath(), "Name1", "Name2",
        "Name3", "Name4", "Name5");

    FieldBuilder fBuilder2 = ComponentBuilderFactory.createFieldBuilder();
    fBuilder2.setTitle("Gender");
    fBuilder2.setDomain(getDomain("SVR_STRING"));
    fBuilder2.setSourcePath(new String[] { "/data/si/DISPLAY/dtls$gender[]" });

    Field field2 = (Field) fBuilder2.getComponent();
    setPathValues(field2.getBinding().getSourcePath(), "Gender1", "Gender2",
        "Gender3", "Gender4", "Gender5");

    FieldBuilder fBuilder3 = ComponentBuilderFactory.createFieldBuilder();
    fBuilder3.setTitle("Address");
    fBuilder3.setDomain(getDomain("SVR_STRING"));
    fBuilder3.setSourcePath(new String[] { "/data/si/DISPLAY/dtls$address[]"
    });

    Field field3 = (Field) fBuilder3.getComponent();
    setPathValues(field3.getBinding().getSourcePath(), "Address1", "Address2",
        "Address3", "Address4", "Address5");

    // The order of add calls is the column order; checkListTable compares th[1..3] and td[1..3]
    // against Name, Gender and Address in this order.
    listBuilder.add(field1);
    listBuilder.add(field2);
    listBuilder.add(field3);
    listBuilder.setStyle(getStyle("list-layout"));

    DocumentFragment listFragment = renderToFragment(listBuilder
        .getComponent());

    checkListHeading(listFragment);
    // Example: checkListTable expects body row 2, cell 3 to hold "Address2", which is taken from
    // the third array at index 1.
    checkListTable(new String[] { "Name", "Gender", "Address" }, new Object[] {
      new String[] { "Name1", "Name2", "Name3", "Name4", "Name5" },
      new String[] { "Gender1", "Gender2", "Gender3", "Gender4", "Gender5" },
      new String[] { "Address1", "Address2", "Address3", "Address4",
        "Address5" }
    }, listFragment);

    assertNotNull("Renderer produced a null fragment.", listFragment);

  }

  // ___________________________________________________________________________
  /**
   * Method to verify the list containers title, description and the add a new
   * household member links
   *
   * @param listFragment
   *          Document fragment representing the element ot test against
   */
  private void checkListHeading(DocumentFragment listFragment) throws Exception {
    
    // List container should be rendered as a div element
    assertElementCount("Incorrect number number of elements", listFragment,
        "div", 1);
    // The outer div must carry exactly one attribute, and the next assertion requires it to be
    // class="list".
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/@*", 1);
    assertXPathEquals("Incorrect class attribute", listFragment,
        "div/@class", "list");
    // An empty direct text value means the div has no text of its own; all its content is in child
    // elements.
    assertXPathEquals("The value is incorrect", listFragment,
        "div/text()", "");

    // The title for the list container is expected to be rendered as an
    // <h2></h2> header
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/h2", 1);
    // The h2 title must carry no attributes at all.
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/h2/@*", 0);
    assertXPathEquals("The list title is incorrect", listFragment,
        "div/h2/text()", "People in your Home");

    // The description for the list container is expected to be rendered as a div
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/div", 1);
    // The description div carries only its class attribute, which must be "description".
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/@*", 1);
    assertXPathEquals("Incorrect class attribute", listFragment,
        "div/div/@class", "description");
    assertXPathEquals("The value is incorrect", listFragment,
        "div/div/text()", "");

    // The description wrapper holds two inner divs: the first holds the description text, and the
    // action table must appear under one of them.
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/div/div", 2);
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/div[1]/@*", 0);
    assertXPathEquals(
        "The list description is incorrect",
        listFragment,
        "div/div/div[1]/text()",
        "If you wish to add a new household member, click on the link below.");

    // The add a new household member links are expected to be rendered as an
    // HTML table
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/div/div/table", 1);
    // The path div/div/div/table matches a table in either inner div, so the count of 1 means only
    // one such table exists overall.
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/div/table/@*", 1);
    assertXPathEquals("Incorrect class attribute", listFragment,
        "div/div/div/table/@class", "actionSet");
    assertXPathEquals("The value is incorrect", listFragment,
        "div/div/div/table/text()", "");

    // The table is expected to have one row and two columns
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/div/div/table/tr", 1);
    // The action table must have a single row with no attributes.
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/div/table/tr/@*", 0);
    assertXPathEquals("The value is incorrect", listFragment,
        "div/div/div/table/tr/text()", "");

    // Exactly two cells are expected: an image cell and a link cell.
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/div/div/table/tr/td", 2);
    // The first cell's only attribute is its class, which must be "addToListImage".
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/div/table/tr/td[1]/@*", 1);
    assertXPathEquals("Incorrect class attribute", listFragment,
        "div/div/div/table/tr/td[1]/@class", "addToListImage");
    assertXPathEquals("The value is incorrect", listFragment,
        "div/div/div/table/tr/td[1]/text()", "");

    // Column one is expected to contain an add new household member image
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/div/div/table/tr/td[1]/img", 1);
    // The image carries a src attribute and nothing else.
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/div/table/tr/td[1]/img/@*", 1);
    assertXPathEquals("Incorrect src attribute", listFragment,
        "div/div/div/table/tr/td[1]/img/@src", "add_person.png");
    assertXPathEquals("The value is incorrect", listFragment,
        "div/div/div/table/tr/td[1]/img/text()", "");

    // Column two is expected to contain a link
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/div/table/tr/td[2]/@*", 1);
    assertXPathEquals("Incorrect class attribute", listFragment,
        "div/div/div/table/tr/td[2]/@class", "addToListLink");
    assertXPathEquals("The value is incorrect", listFragment,
        "div/div/div/table/tr/td[2]/text()", "");

    assertElementCount("Incorrect number number of elements", listFragment,
        "div/div/div/table/tr/td[2]/a", 1);
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/div/div/table/tr/td[2]/a/@*", 1);
    // The link's only attribute is this fixed href, and its text is the add-member label.
    assertXPathEquals("Incorrect href attribute", listFragment,
        "div/div/div/table/tr/td[2]/a/@href", "javascript:void(0);");
    assertXPathEquals("The value is incorrect", listFragment,
        "div/div/div/table/tr/td[2]/a/text()", "Add a new Household Member");

  }

  // ___________________________________________________________________________
  /**
   * Method to verify the list containers table and the list values
   *
   * @param columnHeaders
   *          An array of column headers
   * @param columns
   *          An array of column values where each element is itself an array
   *          representing all column values
   * @param listFragment
   *          Document fragment representing the element ot test against
   */
  private void checkListTable(String[] columnHeaders, Object[] columns,
      DocumentFragment listFragment) throws Exception {

    int rowNumber = 5;

    // The list should be rendered as an HTML table
    assertElementCount("List should contain a single table", listFragment,
        "div/table", 1);
    // The value table carries only its class attribute, which must be "listBody".
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/table/@*", 1);
    assertXPathEquals("Incorrect class attribute", listFragment,
        "div/table/@class", "listBody");
    assertXPathEquals("The value is incorrect", listFragment,
        "div/table/text()", "");

    // The listBody table is expected to contain a single header row
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/table/thead", 1);
    // The single thead and its single tr must both be attribute-free and hold no direct text.
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/table/thead/@*", 0);
    assertXPathEquals("The value is incorrect", listFragment,
        "div/table/thead/text()", "");

    assertElementCount("Incorrect number number of elements", listFragment,
        "div/table/thead/tr", 1);
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/table/thead/tr/@*", 0);
    assertXPathEquals("The value is incorrect", listFragment,
        "div/table/thead/tr/text()", "");

    // The table header cells are expected to contain <th> elements with the list
    // description titles
    int columnNumber = columnHeaders.length;
    // The number of header cells must equal the number of expected headers passed in.
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/table/thead/tr/th", columnNumber);

    // XPath positions are 1-based, so i runs from 1 to the column count and the header array is
    // read at i-1.
    for (int i = 1; i <= columnNumber; i++) {
      String th = "div/table/thead/tr/th[" + i + "]";

      assertElementCount("Incorrect number of attributes", listFragment,
          th+"/@*", 0);
      assertXPathEquals("The value is incorrect", listFragment,
          th+"/text()", columnHeaders[i-1]);
    }

    // The table should contain the list values
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/table/tbody", 1);
    assertElementCount("Incorrect number of attributes", listFragment,
        "div/table/tbody/@*", 0);
    assertXPathEquals("The value is incorrect", listFragment,
        "div/table/tbody/text()", "");
    
    // Five body rows are required whatever the arguments are, so each column array needs at least
    // five entries.
    assertElementCount("Incorrect number number of elements", listFragment,
        "div/table/tbody/tr", 5);
    
    for (int i = 1; i <= 5 ; i++) {
      String tr = "div/table/tbody/tr[" + i + "]";
      
      // Each body row carries exactly one attribute, its striping class.
      assertElementCount("Incorrect number of attributes", listFragment,
          tr+"/@*", 1);
      // Rows alternate starting with "odd": for row 3, 3 % 2 is 1, so "odd" is expected; for row 4
      // the remainder is 0, so "even" is expected.
      if (i%2 == 0) {
        assertXPathEquals("Incorrect class attribute", listFragment,
            tr+"/@class", "even");
      } 
      else {
        assertXPathEquals("Incorrect class attribute", listFragment,
            tr+"/@class", "odd");
      }
      assertXPathEquals("The value is incorrect", listFragment,
          tr+"/text()", "");
      
      // Every body row must contain one cell per header, so the table stays rectangular.
      assertElementCount("Incorrect number number of elements", listFragment,
          tr+"/td", columnNumber);
      
      for(int j = 1; j <= columnNumber ; j++) {
        String td = tr + "/td[" + j + "]";
        assertElementCount("Incorrect number of attributes", listFragment,
            td + "/@*", 0);
        // Each entry of columns must be a String[]; any other type throws ClassCastException here.
        String[] column = (String[]) columns[j-1];
        // In bidi mode the cell text is expected inside a span child rather than directly in the
        // td, so the path is chosen by isBidi before comparing with the value for row i.
        assertXPathEquals("The value is incorrect", listFragment,
            td + (isBidi() ? "/span/text()" : "/text()"), column[i-1]);
      }
    }

  }
  
  // ___________________________________________________________________________
  /** 
   * {@inheritDoc}
   */
  @Override
  public void testGenerateSample() throws Exception {
    // Do nothing
  }
  
  // ___________________________________________________________________________
  /** 
   * {@inheritDoc}
   */
  @Override
  public void createSampleHTML(DocumentFragment fragment) throws Exception {
    // Do nothing
  }
}
