package norvora.util.client.render.component;

import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Container;
import norvora.util.client.model.FormItem;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the check box that selects a row of a list of several selections.
 * It has an ID of its own and the name of the form control of the target
 * path, which the rows share. Its title is the label of the target's form
 * item, the title of the list, and that of the check box, joined by " - ".
 * Its widget parameters are <code>MULTI_SELECT_SOURCE</code>,
 * <code>MULTI_SELECT_TARGET</code> and <code>MULTI_SELECT_INITIAL</code>.
 */
public class ListMultiSelectBodyWidgetRenderer extends AbstractListSelectWidgetRenderer {

  /** The default title of the check box. */
  private static final String DEFAULT_TITLE = "Select this row";

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getParameterPrefix() {
    return "MULTI_SELECT";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void renderWidget(Container widget, DocumentFragment fragment,
    RendererContext context) throws DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    FormItem target = getTargetFormItem(widget, context);
    // Each row's check box gets a fresh ID, while all of them share the target's name. The checked
    // rows therefore submit their values together under that one name.
    String id = context.generateUniqueID();
    String value = getValue(widget, dataAccessor);
    String title = RendererUtils.getCDEJResource(ClientDataAccessor.getInstance(),
      "checkbox.multiple.title", DEFAULT_TITLE);
    // With no label on the target form item, the title is the resource text alone.
    if (target.getLabel() != null) {
      title = target.getLabel() + " - " + title;
    }
    Element checkbox = HTMLUtils.createElement(fragment, "input");
    checkbox.setAttribute("type", "checkbox");
    checkbox.setAttribute("id", id);
    checkbox.setAttribute("name", target.getID());
    checkbox.setAttribute("value", value);
    checkbox.setAttribute("title", title);
    // The handler receives this check box's own ID, quoted as a string literal.
    checkbox.setAttribute("onclick", "ChooseCheckbox(this, '" + id + "')");
    if (isInitiallySelected(widget, value, dataAccessor)) {
      checkbox.setAttribute("checked", "checked");
    }
    fragment.appendChild(checkbox);
  }

}
