package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders a page: the components its container holds, in order, each with
 * the renderer of its style or domain.
 */
public class PageRenderer extends AbstractComponentRenderer<Container> {

  /** Message: the renderer cannot render the component. */
  private static final int ERR_BAD_COMPONENT = -121810;

  /**
   * Accepts containers.
   *
   * @param data the data
   * @return <code>true</code>
   * @throws ClientPlugInException if the data is not a container
   */
  @Override
  public boolean acceptData(Object data) throws ClientPlugInException {

    // Never answers false. A non-container throws instead, so render only ever receives
    // containers.
    if (!(data instanceof Container)) {
      throw new ClientPlugInException(ERR_BAD_COMPONENT, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Container page, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    for (Component component : page) {
      // Children render in the container's iteration order into the same fragment. Each child gets
      // a fresh subcontract rather than one shared across siblings.
      context.render(component, fragment, contract.createSubcontract());
    }
  }

}
