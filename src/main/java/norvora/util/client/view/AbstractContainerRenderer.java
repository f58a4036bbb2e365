package norvora.util.client.view;

import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Container;
import norvora.util.common.plugin.PlugInException;

/**
 * The base of the renderers of containers that hold components.
 */
public abstract class AbstractContainerRenderer extends AbstractComponentRenderer<Container> {

  /**
   * Accepts containers that hold components.
   *
   * @param data the data
   * @return <code>false</code> for no data, otherwise <code>true</code>
   * @throws PlugInException if the data is not a container of components
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {
    // RendererUtils decides whether this renderer accepts the data, and throws for data that is
    // not a container of components.
    return RendererUtils.acceptContainer(data, this);
  }

}
