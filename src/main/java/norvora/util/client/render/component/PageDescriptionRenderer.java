/*
 * Appends a page component's description, read through the renderer context's data accessor, to
 * the fragment as text by way of BidiUtils.
 */
package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders the description of a page as text.
 */
public class PageDescriptionRenderer extends AbstractComponentRenderer<Component> {

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    String description = getDescription(component, context.getDataAccessor());
    // A null description leaves the fragment untouched, so a page without one renders nothing
    // here.
    if (description != null) {
      BidiUtils.appendText(fragment, description);
    }
  }

}
