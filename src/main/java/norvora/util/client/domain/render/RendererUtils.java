package norvora.util.client.domain.render;

import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.plugin.PlugInException;

/**
 * Helpers shared by renderers and by the code that runs them.
 */
public final class RendererUtils {

  /** Message: the renderer cannot render the data. */
  private static final int ERR_DATA_NOT_ACCEPTED = -121530;

  private RendererUtils() {
  }

  /**
   * Checks that a renderer can render some data.
   *
   * @param data the data, usually a component
   * @param renderer the renderer
   * @throws ClientPlugInException if it cannot; the renderer's own reason, if
   *           it gives one, is the cause
   */
  public static void acceptData(Object data, ComponentRenderer<?> renderer)
    throws ClientPlugInException {

    String rendererClass = renderer.getClass().getName();
    String dataClass = data == null ? "null" : data.getClass().getName();
    boolean accepted;
    try {
      accepted = renderer.acceptData(data);
    } catch (PlugInException e) {
      throw new ClientPlugInException(ERR_DATA_NOT_ACCEPTED, e, rendererClass, dataClass);
    }
    if (!accepted) {
      throw new ClientPlugInException(ERR_DATA_NOT_ACCEPTED, rendererClass, dataClass);
    }
  }

}
