package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders the title of a page as text, such as the text of the window title.
 */
public class PageTitleRenderer extends AbstractComponentRenderer<Component> {

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    String title = getTitle(component, context.getDataAccessor());
    // Without a title nothing is appended. Text goes through BidiUtils rather than a plain text
    // node.
    if (title != null) {
      BidiUtils.appendText(fragment, title);
    }
  }

}
