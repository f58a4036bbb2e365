package norvora.util.client.domain.render;

import norvora.omega3.config.appconfig.NorvoraConfig;
import norvora.omega3.request.RequestUtils;
import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.ClientException;
import norvora.util.client.model.Binding;
import norvora.util.client.model.Container;
import norvora.util.client.model.Field;
import norvora.util.client.model.internal.DefaultField;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugIn;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.Element;

/**
 * Helpers shared by renderers and by the code that runs them.
 */
public final class RendererUtils {

  /** Message: the renderer cannot render the data. */
  private static final int ERR_DATA_NOT_ACCEPTED = -121530;

  /** Message: the renderer needs a container that holds components. */
  private static final int ERR_NOT_A_FILLED_CONTAINER = -121802;

  /** Message: a text resource of the client could not be read. */
  private static final int ERR_RESOURCE_NOT_READ = -121810;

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
    // A null data is named "null" so that the message always has both arguments.
    String dataClass = data == null ? "null" : data.getClass().getName();
    boolean accepted;
    try {
      // The renderer's own failure becomes the cause. A plain false gives the same message with no
      // cause.
      accepted = renderer.acceptData(data);
    } catch (PlugInException e) {
      throw new ClientPlugInException(ERR_DATA_NOT_ACCEPTED, e, rendererClass, dataClass);
    }
    if (!accepted) {
      throw new ClientPlugInException(ERR_DATA_NOT_ACCEPTED, rendererClass, dataClass);
    }
  }

  /**
   * Gets a text resource of the client, such as a property of its own
   * messages.
   *
   * @param dataAccessor the data accessor
   * @param key the key of the resource
   * @return the text
   * @throws ClientException if it cannot be read
   */
  public static String getCDEJResource(DataAccessor dataAccessor, String key)
    throws ClientException {

    try {
      return dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
    } catch (DataAccessException e) {
      throw new ClientException(ERR_RESOURCE_NOT_READ, e, RendererUtils.class);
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
   * Checks that a renderer of containers is given a container that holds
   * components.
   *
   * @param data the data
   * @param renderer the renderer
   * @return <code>false</code> if the data is <code>null</code>, otherwise
   *         <code>true</code>
   * @throws ClientPlugInException if the data is not a container or is empty
   */
  public static boolean acceptContainer(Object data, PlugIn renderer)
    throws ClientPlugInException {
    return acceptContainer(data, renderer, ERR_NOT_A_FILLED_CONTAINER);
  }

  /**
   * Checks that a renderer of containers is given a container that holds
   * components, reporting any other data with a message of its own.
   *
   * @param data the data
   * @param renderer the renderer
   * @param messageID the message that names the renderer when the data is
   *          not a container or is empty
   * @return <code>false</code> if the data is <code>null</code>, otherwise
   *         <code>true</code>
   * @throws ClientPlugInException if the data is not a container or is empty
   */
  public static boolean acceptContainer(Object data, PlugIn renderer, int messageID)
    throws ClientPlugInException {

    // Null is declined quietly with false. The wrong type or an empty container throws instead, so
    // callers can tell the two cases apart.
    if (data == null) {
      return false;
    }
    if (!(data instanceof Container) || ((Container) data).getComponents().isEmpty()) {
      throw new ClientPlugInException(messageID, renderer.getClass().getName());
    }
    return true;
  }

  /**
   * Gives a copy of a field of a list for one row: the last <code>[]</code>
   * of its source and target paths holds the row's index.
   *
   * @param field the field
   * @param index the row's index, from 1
   * @return the field of the row
   */
  public static Field applyIndex(Field field, int index) {

    // The field must be a DefaultField. The copy leaves the list's field with its "[]" paths for
    // the following rows.
    DefaultField copy = ((DefaultField) field).clone();
    Binding binding = copy.getBinding();
    binding.setSourcePath(applyIndex(binding.getSourcePath(), index));
    binding.setTargetPath(applyIndex(binding.getTargetPath(), index));
    return copy;
  }

  private static Path applyIndex(Path path, int index) {
    // Null paths and paths without "[]" are returned unchanged. As documented above, "rows[]/name"
    // with index 3 puts 3 in the last brackets.
    return path == null || !path.toString().contains("[]") ? path : path.applyIndex(index);
  }

  /**
   * Gets a text of the client's own resources, or a default text if the
   * resources do not hold it.
   *
   * @param dataAccessor the data accessor
   * @param key the key of the text
   * @param defaultText the default text
   * @return the text
   */
  public static String getCDEJResource(DataAccessor dataAccessor, String key,
    String defaultText) {

    try {
      return dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
    } catch (DataAccessException e) {
      // Any read failure, not just a missing key, gives the default text.
      return defaultText;
    }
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
    // The separator depends on the URL. "a.do" gets "?". "a.do?" gets nothing. "a.do?x=1" gets "&"
    // before the hash parameter.
    String separator = url.indexOf('?') < 0 ? "?" : url.endsWith("?") ? "" : "&";
    return url + separator + RequestUtils.HASH_PARAMETER + "=" + hash;
  }

  /**
   * Sets the source of an image to a path of the application's static
   * content, served from the static content server if there is one.
   *
   * @param img the image element
   * @param src the path, such as "../themes/norvora/images/a.svg"
   */
  public static void setSrcOnImgElement(Element img, String src) {
    img.setAttribute("src", getStaticContentURL(src));
  }

  /**
   * Gives the URL of a path of the application's static content, such as an
   * image: the path itself or, when the application configuration names a
   * static content server, the path under that server's URL.
   *
   * @param path the path, relative to the application or absolute
   * @return the URL
   */
  public static String getStaticContentURL(String path) {

    NorvoraConfig config = NorvoraConfig.getInstance();
    // With no configuration or no server URL, the path is used unchanged.
    String server = config == null ? null : config.getStaticContentServerURL();
    if (server == null || server.length() == 0) {
      return path;
    }
    String relative = path;
    // All leading "../" segments are dropped, then one leading "/". For example,
    // "../../themes/a.svg" becomes "themes/a.svg" under the server URL.
    while (relative.startsWith("../")) {
      relative = relative.substring(3);
    }
    if (relative.startsWith("/")) {
      relative = relative.substring(1);
    }
    // The join adds exactly one "/" between the server and the path.
    return server.endsWith("/") ? server + relative : server + "/" + relative;
  }

  /**
   * Quotes a text as a single-quoted script string.
   *
   * @param text the text, or <code>null</code> for an empty string
   * @return the quoted text, such as 'it\'s'
   */
  public static String scriptString(String text) {
    // Backslashes are escaped first so the backslashes added by later replacements are not
    // doubled. "</" is broken so the text cannot close a script element. U+2028 and U+2029 are
    // escaped because they end lines in script source.
    return text == null ? "''" : "'" + text.replace("\\", "\\\\").replace("'", "\\'")
      .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028")
      .replace("\u2029", "\\u2029").replace("</", "<\\/") + "'";
  }

  /**
   * Gives a text as the content of a script string, in single or double
   * quotes: its quotes, backslashes, control characters, line and paragraph
   * separators and the characters &lt;, &gt; and &amp; as Unicode escapes.
   *
   * @param text the text; <code>null</code> gives "null"
   * @return the escaped text
   */
  public static String scriptText(String text) {

    StringBuilder escaped = new StringBuilder();
    // String.valueOf turns null into the text "null".
    for (char c : String.valueOf(text).toCharArray()) {
      if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
        || c < ' ' || c == 0x2028 || c == 0x2029) {
        escaped.append(String.format("\\u%04x", (int) c));
      } else {
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

}
