package norvora.util.client.domain.render.select;

import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Shows each of a field's options as a span, for a page script to present
 * graphically.
 */
public class GraphicalSingleSelectRenderer extends AbstractSelectRenderer {

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    // Only the texts go into the markup, one span each in option order. Codes and selection state
    // are left out.
    for (SelectOption option : getOptions(field, context, false)) {
      Element span = HTMLUtils.createElement(fragment, "span");
      HTMLUtils.appendTextNode(span, option.getText());
      fragment.appendChild(span);
    }
  }

}
