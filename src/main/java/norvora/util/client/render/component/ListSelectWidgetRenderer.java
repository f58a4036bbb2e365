package norvora.util.client.render.component;

import norvora.util.client.model.Container;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the radio button that selects a row of a list. Its ID and name are
 * those of the form control of the target path, which the rows share; its
 * widget parameters are <code>SELECT_SOURCE</code>,
 * <code>SELECT_TARGET</code> and <code>SELECT_INITIAL</code>.
 */
public class ListSelectWidgetRenderer extends AbstractListSelectWidgetRenderer {

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getParameterPrefix() {
    return "SELECT";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void renderWidget(Container widget, DocumentFragment fragment,
    RendererContext context) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // ID and name both come from the target path, so every row's radio shares one name and the
    // browser lets only one be checked at a time.
    String id = getTargetFormItem(widget, context).getID();
    String value = getValue(widget, dataAccessor);
    Element input = HTMLUtils.createElement(fragment, "input");
    input.setAttribute("type", "radio");
    input.setAttribute("id", id);
    input.setAttribute("name", id);
    input.setAttribute("value", value);
    // The tooltip is the widget's own title.
    input.setAttribute("title", getTitle(widget, dataAccessor));
    // The button starts checked only when the initial selection matches this row's value.
    if (isInitiallySelected(widget, value, dataAccessor)) {
      input.setAttribute("checked", "checked");
    }
    fragment.appendChild(input);
  }

}
