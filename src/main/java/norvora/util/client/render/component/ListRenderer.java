package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Field;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders a list whose columns are the fields of a container, in a div of
 * class <code>list</code>: the list's title as a heading; its description
 * with the link that adds a household member to the list; and a table of
 * class <code>listBody</code> with the fields' titles as column headings and
 * a row, of class <code>odd</code> or <code>even</code>, for each value of
 * the first field's source path.
 */
public class ListRenderer extends AbstractContainerRenderer {

  /** The image of the link that adds to the list. */
  private static final String ADD_IMAGE = "add_person.png";

  /** The text of the link that adds to the list. */
  private static final String ADD_TEXT = "Add a new Household Member";

  /**
   * {@inheritDoc}
   */
  public void render(Container list, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    Element div = element(fragment, "div", "list");
    String title = getTitle(list, dataAccessor);
    if (title != null) {
      // appendChild returns the node it appended, so the heading is created, attached and filled
      // in one statement.
      HTMLUtils.appendTextNode(div.appendChild(element(fragment, "h2", null)), title);
    }
    Element description = element(fragment, "div", "description");
    if (list.getDescription() != null) {
      HTMLUtils.appendTextNode(description.appendChild(element(fragment, "div", null)),
        list.getDescription());
    }
    // The add link is always rendered, whether or not there is a description.
    description.appendChild(element(fragment, "div", null)).appendChild(createAddLink(fragment));
    div.appendChild(description);

    Element table = element(fragment, "table", "listBody");
    Element headings = element(fragment, "tr", null);
    table.appendChild(element(fragment, "thead", null)).appendChild(headings);
    Element body = element(fragment, "tbody", null);
    table.appendChild(body);
    // Only the first Field sets the row count. Columns that are not fields get a heading but do
    // not affect the count.
    Field first = null;
    for (Component column : list) {
      HTMLUtils.appendTextNode(headings.appendChild(element(fragment, "th", null)),
        getTitle(column, dataAccessor));
      if (first == null && column instanceof Field) {
        first = (Field) column;
      }
    }
    // With no field columns there are no rows, though the headings are still rendered.
    int rows = first == null ? 0 : dataAccessor.count(first.getBinding().getSourcePath());
    for (int i = 1; i <= rows; i++) {
      // Rows count from 1, so the first row is odd: rows 1, 2 and 3 get odd, even and odd.
      Element row = element(fragment, "tr", i % 2 == 0 ? "even" : "odd");
      for (Component column : list) {
        DocumentFragment cell = fragment.getOwnerDocument().createDocumentFragment();
        // Fields are rendered with index i applied, so each row reads its own entry. Other
        // components are rendered unchanged in every row.
        context.render(column instanceof Field ? RendererUtils.applyIndex((Field) column, i)
          : column, cell, contract.createSubcontract());
        row.appendChild(element(fragment, "td", null)).appendChild(cell);
      }
      body.appendChild(row);
    }
    div.appendChild(table);
    fragment.appendChild(div);
  }

  /**
   * Creates the table that holds the link that adds to the list.
   */
  private static Element createAddLink(DocumentFragment fragment) {

    Element image = element(fragment, "img", null);
    image.setAttribute("src", ADD_IMAGE);
    Element link = element(fragment, "a", null);
    // The href does not navigate anywhere.
    link.setAttribute("href", "javascript:void(0);");
    HTMLUtils.appendTextNode(link, ADD_TEXT);
    Element row = element(fragment, "tr", null);
    row.appendChild(element(fragment, "td", "addToListImage")).appendChild(image);
    row.appendChild(element(fragment, "td", "addToListLink")).appendChild(link);
    Element table = element(fragment, "table", "actionSet");
    table.appendChild(row);
    return table;
  }

  /**
   * Creates an element, with a class if one is given.
   */
  private static Element element(DocumentFragment fragment, String name, String cssClass) {

    Element element = HTMLUtils.createElement(fragment, name);
    // A null class leaves the element with no class attribute.
    if (cssClass != null) {
      element.setAttribute("class", cssClass);
    }
    return element;
  }

}
