package norvora.util.client.domain.render;

import norvora.omega3.request.RequestUtils;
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

  /** The session attribute holding the name of the user URLs are hashed for. */
  private static final Path SECURE_URLS_USERNAME_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath("session", "secureURLsUsernameInfo");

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

  /**
   * Secures a URL when the Secure URLs solution is on: adds the URL's hash
   * for the user of the session as a parameter.
   *
   * @param url the URL
   * @param dataAccessor the data accessor to read the user name with
   * @return the URL, with its hash if the solution is on
   * @throws DataAccessException if the user name cannot be read
   */
  public static String secureURL(String url, DataAccessor dataAccessor)
    throws DataAccessException {

    if (!RequestUtils.isSecureURLsEnabled()) {
      return url;
    }
    String hash = RequestUtils.getHashOfURL(url,
      String.valueOf(dataAccessor.getRaw(SECURE_URLS_USERNAME_PATH)));
    String separator = url.indexOf('?') < 0 ? "?" : url.endsWith("?") ? "" : "&";
    return url + separator + RequestUtils.HASH_PARAMETER + "=" + hash;
  }

}
