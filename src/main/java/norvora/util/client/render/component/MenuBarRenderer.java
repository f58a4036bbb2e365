package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;

import org.w3c.dom.DocumentFragment;

/**
 * Renders the menu bar of a tab.
 * <p>
 * The plug-in is in place for the styles that name it; its rendering comes
 * with the tab, menu-bar and navigation renderers.
 */
public class MenuBarRenderer extends AbstractComponentRenderer<Component> {

  /**
   * Not rendered yet.
   *
   * @throws UnsupportedOperationException always
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) {
    throw new UnsupportedOperationException(getClass().getName());
  }

}
