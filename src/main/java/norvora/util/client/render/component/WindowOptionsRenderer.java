package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Renders nothing: sets the request attribute named by the property
 * <code>request-attribute-name</code> to the component's window options,
 * its parameter <code>WINDOW_OPTIONS</code>, which must be set.
 */
public class WindowOptionsRenderer extends AbstractComponentRenderer<Component> {

  /** The property naming the request attribute. */
  private static final String ATTRIBUTE_NAME_PROPERTY = "request-attribute-name";

  /** The parameter holding the window options. */
  private static final String WINDOW_OPTIONS = "WINDOW_OPTIONS";

  /** Message: the component has no window options. */
  private static final int ERR_NO_WINDOW_OPTIONS = -132000;

  /**
   * Requires the property <code>request-attribute-name</code>.
   *
   * @return <code>true</code>
   * @throws PlugInException if it is not set
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {
    // A missing property fails the configuration, so render can rely on getProperty having a
    // value.
    getRequiredClientProperty(ATTRIBUTE_NAME_PROPERTY);
    return true;
  }

  /**
   * Accepts components with window options.
   *
   * @param data the data
   * @return whether the data is a component
   * @throws ClientPlugInException if the component has no window options
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {

    // Data that the base class declines is declined here before the cast to Component.
    if (!super.acceptData(data)) {
      return false;
    }
    String options = ((Component) data).getParameters().get(WINDOW_OPTIONS);
    // A component without window options throws instead of returning false, so it is treated as an
    // error rather than passed over.
    if (options == null || options.length() == 0) {
      throw new ClientPlugInException(ERR_NO_WINDOW_OPTIONS, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    // The options are stored raw under request/<attribute name>, and no markup is added to the
    // fragment.
    context.getDataAccessor().setRaw(
      ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("request", getProperty(ATTRIBUTE_NAME_PROPERTY)),
      component.getParameters().get(WINDOW_OPTIONS));
  }

}
