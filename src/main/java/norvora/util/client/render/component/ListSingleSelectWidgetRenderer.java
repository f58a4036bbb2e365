package norvora.util.client.render.component;

import norvora.util.client.model.Container;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders, in a div, the radio button that selects one row of a list. It has
 * an ID of its own and the name of the form control of the target path, which
 * the rows share, and an empty click handler. Its widget parameters are
 * <code>SELECT_SOURCE</code>, <code>SELECT_TARGET</code> and
 * <code>SELECT_INITIAL</code>. With the parameters
 * <code>DATA_TEST_ID_PREFIX</code> and <code>DATA_TEST_ID_LABEL_PROP</code>,
 * the button's <code>data-testid</code> is the two joined by "_".
 */
public class ListSingleSelectWidgetRenderer extends AbstractListSelectWidgetRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getParameterPrefix() {
    // Matches the SELECT_ names of the widget parameters that the class comment lists.
    return "SELECT";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void renderWidget(Container widget, DocumentFragment fragment,
    RendererContext context) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String value = getValue(widget, dataAccessor);
    Element input = HTMLUtils.createElement(fragment, "input");
    input.setAttribute("type", "radio");
    // Every row's button gets the same name, the target form item's ID. The browser then lets only
    // one of them be checked, and submits its value under that item.
    input.setAttribute("name", getTargetFormItem(widget, context).getID());
    // Unlike the name, the id is new for each row, so rows rendered on one page do not share it.
    input.setAttribute("id", context.generateUniqueID());
    input.setAttribute("value", value);
    input.setAttribute("title", getTitle(widget, dataAccessor));
    input.setAttribute("onclick", "");
    // Decided from this row's value, computed above, so only a row whose value matches the initial
    // selection is checked.
    if (isInitiallySelected(widget, value, dataAccessor)) {
      input.setAttribute("checked", "checked");
    }
    String testIDPrefix = widget.getParameters().get("DATA_TEST_ID_PREFIX");
    String testIDLabel = widget.getParameters().get("DATA_TEST_ID_LABEL_PROP");
    // Both parameters are needed. With only one, no data-testid is written. The label parameter's
    // text is used as it stands.
    if (testIDPrefix != null && testIDLabel != null) {
      input.setAttribute("data-testid", testIDPrefix + "_" + testIDLabel);
    }
    Element div = HTMLUtils.createElement(fragment, "div");
    div.appendChild(input);
    fragment.appendChild(div);
  }

}
