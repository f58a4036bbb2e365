package norvora.util.client.domain.render;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;

/**
 * Helpers shared by renderers and by the code that runs them.
 */
public final class RendererUtils {

  /** Message: the renderer cannot render the data. */
  private static final int ERR_DATA_NOT_ACCEPTED = -121530;

  /** The path of the page's screen context. */
  private static final Path SCREEN_CONTEXT_PATH =
    ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("page", "screenContext");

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

  /**
   * Gets the screen context of the page.
   *
   * @param dataAccessor the data accessor
   * @return the screen context, or <code>null</code> if the page has none
   * @throws DataAccessException if it cannot be read
   */
  public static ScreenContext getScreenContext(DataAccessor dataAccessor)
    throws DataAccessException {
    return (ScreenContext) dataAccessor.getRaw(SCREEN_CONTEXT_PATH);
  }

}
