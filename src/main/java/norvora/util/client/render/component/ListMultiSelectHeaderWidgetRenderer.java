package norvora.util.client.render.component;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.util.client.BidiUtils;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Container;
import norvora.util.client.model.Page;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.view.RendererContext;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the heading of the column of check boxes that select several rows
 * of a list: the check box that selects or clears all the rows' check boxes,
 * if the configuration enables it (otherwise a non-breaking space), a hidden
 * label that names the column, and a hidden input that submits an empty
 * selection to the target path when no row is checked. Its widget parameters
 * are <code>MULTI_SELECT_SOURCE</code>, <code>MULTI_SELECT_TARGET</code> and
 * <code>MULTI_SELECT_INITIAL</code>.
 */
public class ListMultiSelectHeaderWidgetRenderer extends AbstractListSelectWidgetRenderer {

  /** The default title of the check box. */
  private static final String DEFAULT_TITLE = "Select/Deselect all rows";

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

    String targetID = getTargetFormItem(widget, context).getID();
    String title = RendererUtils.getCDEJResource(ClientDataAccessor.getInstance(),
      "checkbox.all.title", DEFAULT_TITLE);
    NorvoraConfig config = NorvoraConfig.getInstance();
    Element label;
    // With no configuration the select-all check box is shown. Only a configured value other than
    // "true", in any case, hides it.
    if (config == null || Boolean.parseBoolean(config.getEnableSelectAllCheckbox())) {
      String id = context.generateUniqueID();
      Element checkbox = HTMLUtils.createElement(fragment, "input");
      checkbox.setAttribute("type", "checkbox");
      checkbox.setAttribute("id", id);
      checkbox.setAttribute("title", title);
      checkbox.setAttribute("onclick",
        "ToggleSelectAll(this, '" + Page.ID_PREFIX + "')");
      fragment.appendChild(checkbox);
      // The label is tied to the check box through its ID. Without the check box, a span holds the
      // hidden text instead.
      label = HTMLUtils.createElement(fragment, "label");
      label.setAttribute("for", id);
    } else {
      // A non-breaking space takes the check box's place.
      HTMLUtils.appendTextNode(fragment, "\u00a0");
      label = HTMLUtils.createElement(fragment, "span");
    }
    label.setAttribute("class", "hidden");
    BidiUtils.appendText(label, title);
    fragment.appendChild(label);
    // This input shares the rows' name, so the target still receives a value, the empty string,
    // when no row is checked.
    Element hidden = HTMLUtils.createElement(fragment, "input");
    hidden.setAttribute("type", "hidden");
    hidden.setAttribute("name", targetID);
    hidden.setAttribute("value", "");
    fragment.appendChild(hidden);
  }

}
