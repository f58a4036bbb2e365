/*
 * Renders a container as an h1 holding its title, followed by one div per child. Each child is
 * rendered through the context into its own fragment under a new subcontract. acceptData narrows
 * the inherited check so that only Container data is accepted.
 */
package norvora.util.client.render;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class DummyContainerRenderer
  extends AbstractComponentRenderer {

  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException,
      DataAccessException,
      PlugInException {
    Element h1 = fragment.getOwnerDocument().createElement("h1");
    HTMLUtils.appendTextNode(h1, component.getTitle());
    fragment.appendChild(h1);

    // The cast relies on acceptData having admitted only Containers. The container's iteration
    // order fixes the order of the divs.
    for (Component subComponent : (Container) component) {
      Element div = fragment.getOwnerDocument().createElement("div");
      // A separate fragment per child wraps all of that child's nodes, however many there are,
      // inside exactly one div.
      DocumentFragment content = div.getOwnerDocument().createDocumentFragment();
      // Each child gets its own subcontract, created from this renderer's contract.
      context.render(subComponent, content, contract.createSubcontract());
      div.appendChild(content);
      fragment.appendChild(div);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean acceptData(Object data)
    throws PlugInException {

    // Both conditions must hold, so data that passes the inherited check but is not a Container is
    // rejected.
    return super.acceptData(data) && (data instanceof Container);
  }
}
