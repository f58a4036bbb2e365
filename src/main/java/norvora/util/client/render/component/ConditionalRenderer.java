package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Connector;
import norvora.util.client.model.Container;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders the components of a container, one after the other, only when a
 * condition holds. The source path of the container's first connector holds
 * a boolean value; the parameter <code>operator</code>, "IS_TRUE" or
 * "IS_FALSE", says which value renders the components.
 */
public class ConditionalRenderer extends AbstractComponentRenderer<Container> {

  private static final String OPERATOR = "operator";

  private static final String IS_TRUE = "IS_TRUE";

  private static final String IS_FALSE = "IS_FALSE";

  /** Message: the renderer cannot render the component. */
  private static final int ERR_BAD_COMPONENT = -121810;

  /**
   * Accepts containers of components with an operator and a connector that
   * has a source path.
   *
   * @param data the data
   * @return <code>true</code>
   * @throws PlugInException if the data is not such a container
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {

    // The cast below relies on this call having rejected data that is not a container.
    RendererUtils.acceptContainer(data, this);
    Container container = (Container) data;
    String operator = container.getParameters().get(OPERATOR);
    // "&&" binds tighter than "||", so this fails on an operator that is neither value, on no
    // connectors, or on a first connector without a source path. The emptiness test must stay
    // ahead of get(0).
    if (!IS_TRUE.equals(operator) && !IS_FALSE.equals(operator)
      || container.getConnectors().isEmpty()
      || container.getConnectors().get(0).getSourcePath() == null) {
      throw new ClientPlugInException(ERR_BAD_COMPONENT, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Container container, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    // Only the first connector counts; any others are ignored.
    Connector connector = container.getConnectors().get(0);
    // Only "true", in any case, parses as true; null or any other text reads as false, so an unset
    // value renders under IS_FALSE.
    boolean value = Boolean.parseBoolean(context.getDataAccessor().get(connector.getSourcePath()));
    // IS_TRUE renders on true, IS_FALSE on false. For example, a value of "false" with IS_TRUE
    // returns here.
    if (value != IS_TRUE.equals(container.getParameters().get(OPERATOR))) {
      return;
    }
    for (Component component : container) {
      // Each component gets its own subcontract.
      context.render(component, fragment, contract.createSubcontract());
    }
  }

}
