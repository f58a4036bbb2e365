package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Field;
import norvora.util.client.model.Parameters;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the body of a list as a table. The list body holds, by ID:
 * <ul>
 * <li><code>list-heading-row</code>: the column headings, in a thead unless
 * its parameter <code>append-thead</code> is "false";</li>
 * <li><code>list-body-row</code>: the columns, rendered in a row for each
 * value of its <code>loop-control-path</code>, a field with the row's
 * index; without it, the table body is hidden;</li>
 * <li><code>list-empty-heading-row</code> and <code>list-empty-body-row</code>:
 * the headings and the one row of a list without values;</li>
 * <li><code>expandable-list-row-odd</code> and
 * <code>expandable-list-row-even</code>: rendered after each odd or even
 * row.</li>
 * </ul>
 * The table's summary is the list's title, its role the parameter
 * <code>table-role-name</code>, its class <code>extra-wrapper-div-class</code>
 * and the thead's class <code>thead-extra-wrapper-div-class</code>.
 * <p>
 * The headings and columns take their classes and widths from their
 * parameters: <code>ALIGNMENT</code> (in lower case), <code>STYLE</code> and
 * <code>extra-wrapper-div-class</code>; a col also
 * <code>col-css-class-name</code> and the width <code>WIDTH</code> in
 * <code>WIDTH_UNITS</code>. The first heading and cell also take
 * <code>first-header</code> and <code>first-field</code> followed by
 * <code>extra-first-item-css-name</code>, the last cell
 * <code>last-field</code> followed by <code>extra-last-item-css-name</code>,
 * and the last heading <code>last-header</code>. With the heading row's
 * parameter <code>mark-second-last-as-last-header</code> "true", the second
 * last heading is marked last and the last takes its
 * <code>extra-last-item-css-name</code>. Rows are of class <code>odd</code>
 * or <code>even</code>, the last <code>odd-last-row</code> or
 * <code>even-last-row</code>.
 */
public class SimpleListBodyRenderer extends AbstractContainerRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Container list, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // Children with these IDs must be containers, or the cast fails.
    Container headingRow = (Container) getChild(list, "list-heading-row");
    Container bodyRow = (Container) getChild(list, "list-body-row");
    // Without a body row there are no rows. Otherwise there is one row for each value at the row's
    // loop-control-path.
    int rows = bodyRow == null ? 0 : dataAccessor.count(
      new DefaultPath(bodyRow.getParameters().get("loop-control-path")));
    Container emptyBodyRow = (Container) getChild(list, "list-empty-body-row");
    // The empty-list rows replace the normal ones only when a body row exists, it counts no
    // values, and a list-empty-body-row is present. The empty body row then renders once. The
    // heading row is swapped only if an empty heading row exists.
    if (bodyRow != null && rows == 0 && emptyBodyRow != null) {
      Component emptyHeadingRow = getChild(list, "list-empty-heading-row");
      headingRow = emptyHeadingRow == null ? headingRow : (Container) emptyHeadingRow;
      bodyRow = emptyBodyRow;
      rows = 1;
    }

    Element table = HTMLUtils.createElement(fragment, "table");
    table.setAttribute("cellspacing", "0");
    setAttribute(table, "summary", getTitle(list, dataAccessor));
    setAttribute(table, "role", list.getParameters().get("table-role-name"));
    setAttribute(table, "class", list.getParameters().get("extra-wrapper-div-class"));
    // A heading row is required, because it is used here without a null check. There is one col
    // for each heading, so the heading count sets the number of cols.
    for (Component heading : headingRow) {
      Element col = HTMLUtils.createElement(fragment, "col");
      col.setAttribute("class", join(getColumnClass(heading),
        heading.getParameters().get("col-css-class-name")));
      setAttribute(col, "width", getWidth(heading.getParameters()));
      table.appendChild(col);
    }
    if (!"false".equals(headingRow.getParameters().get("append-thead"))) {
      table.appendChild(createHead(list, headingRow, fragment, context, contract));
    }
    Element tbody = HTMLUtils.createElement(fragment, "tbody");
    // With no body row, rows is 0, so this hidden placeholder row is the tbody's only content.
    if (bodyRow == null) {
      tbody.setAttribute("style", "display: none;");
      tbody.appendChild(HTMLUtils.createElement(fragment, "tr"))
        .appendChild(HTMLUtils.createElement(fragment, "td"));
    }
    Document document = fragment.getOwnerDocument();
    DocumentFragment body = document.createDocumentFragment();
    // Rows count from 1, so the first row is odd and the indexes given to the fields start at 1.
    // For example, 3 rows give odd, even and odd-last-row.
    for (int i = 1; i <= rows; i++) {
      String parity = i % 2 == 0 ? "even" : "odd";
      Element row = HTMLUtils.createElement(fragment, "tr");
      row.setAttribute("class", i == rows ? parity + "-last-row" : parity);
      List<Component> columns = bodyRow.getComponents();
      for (int c = 0; c < columns.size(); c++) {
        Component column = columns.get(c);
        Element cell = HTMLUtils.createElement(fragment, "td");
        Parameters parameters = column.getParameters();
        // A one-column row gives its only cell both first-field and last-field.
        cell.setAttribute("class", join(
          c == 0 ? "first-field" + optional(parameters.get("extra-first-item-css-name")) : null,
          c == columns.size() - 1
            ? "last-field" + optional(parameters.get("extra-last-item-css-name")) : null,
          getColumnClass(column)));
        // Fields are bound to the row's index so that each row shows its own value. Other
        // components are rendered unchanged in every row.
        cell.appendChild(render(column instanceof Field
          ? RendererUtils.applyIndex((Field) column, i) : column, document, context, contract));
        row.appendChild(cell);
      }
      body.appendChild(row);
      // Each row is followed by the expandable row that matches its parity, if the list has one.
      Component expandableRow = getChild(list, "expandable-list-row-" + parity);
      if (expandableRow != null) {
        body.appendChild(render(expandableRow, document, context, contract));
      }
    }
    // The rows are gathered in a fragment and appended once, after any placeholder row.
    tbody.appendChild(body);
    table.appendChild(tbody);
    fragment.appendChild(table);
  }

  /**
   * Creates the thead that holds the column headings.
   */
  private static Element createHead(Container list, Container headingRow,
    DocumentFragment fragment, RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Element thead = HTMLUtils.createElement(fragment, "thead");
    setAttribute(thead, "class", list.getParameters().get("thead-extra-wrapper-div-class"));
    Element row = HTMLUtils.createElement(fragment, "tr");
    List<Component> headings = headingRow.getComponents();
    int last = headings.size() - 1;
    // With the flag set and a single heading, lastHeader is -1, so no heading is marked
    // last-header. With no headings, last is -1 and the loop does not run.
    int lastHeader =
      "true".equals(headingRow.getParameters().get("mark-second-last-as-last-header"))
        ? last - 1 : last;
    for (int i = 0; i <= last; i++) {
      Component heading = headings.get(i);
      Parameters parameters = heading.getParameters();
      Element th = HTMLUtils.createElement(fragment, "th");
      th.setAttribute("class", join(
        i == 0 ? "first-header" + optional(parameters.get("extra-first-item-css-name")) : null,
        i == lastHeader ? "last-header"
          : i == last ? parameters.get("extra-last-item-css-name") : null,
        getColumnClass(heading)));
      th.appendChild(render(heading, fragment.getOwnerDocument(), context, contract));
      row.appendChild(th);
    }
    thead.appendChild(row);
    return thead;
  }

  /**
   * Renders a component into a new fragment of a document.
   */
  private static DocumentFragment render(Component component, Document document,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DocumentFragment fragment = document.createDocumentFragment();
    context.render(component, fragment, contract.createSubcontract());
    return fragment;
  }

  /**
   * Gets the classes that a column's col, heading and cells share.
   */
  private static String getColumnClass(Component column) {

    Parameters parameters = column.getParameters();
    String alignment = parameters.get("ALIGNMENT");
    return join(alignment == null ? null : alignment.toLowerCase(),
      parameters.get("STYLE"), parameters.get("extra-wrapper-div-class"));
  }

  /**
   * Gets the width of a column with a width in units, or <code>null</code>.
   */
  private static String getWidth(Parameters parameters) {

    String width = parameters.get("WIDTH");
    // WIDTH must be digits only, so "50%" or an empty value sets no width. For example, 30 with
    // CHAR gives "30em", and units other than PERCENT or CHAR give the bare number.
    if (width == null || !width.matches("\\d+")) {
      return null;
    }
    String units = parameters.get("WIDTH_UNITS");
    return width + ("PERCENT".equals(units) ? "%" : "CHAR".equals(units) ? "em" : "");
  }

  /**
   * Gets the child of a list body with an ID.
   */
  private static Component getChild(Container list, String id) {

    // The first child with the ID wins, and null means the list has no such child.
    for (Component child : list) {
      if (id.equals(child.getID())) {
        return child;
      }
    }
    return null;
  }

  /**
   * Joins the classes that are not empty, separated by spaces.
   */
  private static String join(String... classes) {

    StringBuilder joined = new StringBuilder();
    for (String cssClass : classes) {
      if (cssClass != null && cssClass.length() > 0) {
        // For example, join(null, "a", "", "b") gives "a b".
        joined.append(joined.length() == 0 ? "" : " ").append(cssClass);
      }
    }
    return joined.toString();
  }

  private static String optional(String text) {
    return text == null ? "" : text;
  }

  private static void setAttribute(Element element, String name, String value) {

    // A null or empty value leaves the attribute unset.
    if (value != null && value.length() > 0) {
      element.setAttribute(name, value);
    }
  }

}
