package norvora.util.client.domain.render.select;

import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Shows each of a field's options as a span that gives its code, and marks
 * the selected one, for a page script to present graphically. A hidden input
 * holds the selected code.
 */
public class GraphicalSingleSelectRenderer extends AbstractSelectRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    String id = addFormItem(field, context);
    List<SelectOption> options = getOptions(field, context, false);
    for (SelectOption option : options) {
      Element span = HTMLUtils.createElement(fragment, "span");
      span.setAttribute("data-value", option.getCode());
      if (option.isSelected()) {
        span.setAttribute("aria-selected", "true");
      }
      HTMLUtils.appendTextNode(span, option.getText());
      fragment.appendChild(span);
    }
    SelectOption selected = SelectOption.getSelected(options);
    Element input = HTMLUtils.createElement(fragment, "input");
    input.setAttribute("type", "hidden");
    input.setAttribute("id", id);
    input.setAttribute("name", id);
    input.setAttribute("value", selected == null ? "" : selected.getCode());
    fragment.appendChild(input);
  }

}
