package norvora.util.client.render.component;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the message that asks the user to move to a better browser: a box
 * holding the warning and a button that dismisses it. The client text
 * <code>optimal.browser.msg.text</code> is the warning; in it,
 * <code>{0.link:URL}text{0.end}</code> marks a link to where a browser can be
 * had (a URL that is not a web address gives way to a page that tells
 * where to get a browser).
 * Badly marked, the text is shown up to its first mark; empty, a default
 * text is shown. The client texts <code>optimal.browser.warning</code>,
 * <code>optimal.browser.dismiss</code> and
 * <code>optimal.browser.exit.button</code> label the warning and the button.
 * <p>
 * Its colours follow the user's high contrast preference. The required
 * properties are the classes <code>optimal-msg-box-div-class</code>,
 * <code>optimal-msg-warning-div-class</code>,
 * <code>optimal-msg-text-div-class</code>,
 * <code>optimal-msg-exit-div-class</code> and, for high and low contrast,
 * <code>optimal-high-contrast-warning-class</code>,
 * <code>optimal-low-contrast-warning-class</code>,
 * <code>optimal-high-contrast-exit-btn-class</code> and
 * <code>optimal-low-contrast-exit-btn-class</code>.
 */
public class OptimalBrowserMsgRenderer extends AbstractApplicationComponentRenderer {

  /** The page that tells where to get a browser. */
  private static final String DEFAULT_LINK = "http://www.whatbrowser.org/";

  /** The user preference that turns high contrast on. */
  private static final String HIGH_CONTRAST = "high.contrast.enabled";

  /** Message: a configuration property is missing. */
  private static final int ERR_NO_CONFIGURATION = -133000;

  /**
   * The application configuration property naming the connection to the
   * server, which keeps the user preferences that the session lacks.
   */
  private static final String SERVER_CONNECTION_TYPE = "serverConnectionType";

  /**
   * Shown when the warning is missing or empty, or is empty up to its first mark.
   */
  private static final String DEFAULT_TEXT =
    "For a better experience, please update your browser";

  private static final String LINK_START = "{0.link:";

  private static final String LINK_END = "{0.end}";

  /**
   * One handler shared by the click and the Enter key below.
   */
  private static final String DISMISS =
    "NorvoraOptimalBrowserMessage.exitOptimalBrowserMessageBox();";

  private static final String[] REQUIRED_PROPERTIES = {"optimal-msg-box-div-class",
    "optimal-msg-warning-div-class", "optimal-msg-text-div-class", "optimal-msg-exit-div-class",
    "optimal-high-contrast-warning-class", "optimal-low-contrast-warning-class",
    "optimal-high-contrast-exit-btn-class", "optimal-low-contrast-exit-btn-class"};

  /**
   * Checks that the required properties are set.
   *
   * @return <code>true</code>
   * @throws PlugInException if one is not
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    // All of them are checked at configuration, so render's getProperty calls find them set.
    for (String name : REQUIRED_PROPERTIES) {
      getRequiredProperty(name);
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    DataAccessor data = context.getDataAccessor();
    // Picks one of each contrast pair, e.g. "high" reads optimal-high-contrast-warning-class.
    String contrast = isHighContrast(data) ? "high" : "low";
    Element box = appendElement(fragment, "div", getProperty("optimal-msg-box-div-class"));
    box.setAttribute("id", "optimalBrowserMsg");
    Element text = appendElement(box, "div", getProperty("optimal-msg-text-div-class"));

    Element warning = appendElement(text, "span", getProperty("optimal-msg-warning-div-class")
      + " " + getProperty("optimal-" + contrast + "-contrast-warning-class"));
    warning.setAttribute("aria-label", getClientText(data, "optimal.browser.warning"));
    String[] parts = parse(getClientText(data, "optimal.browser.msg.text"));
    // Without a link, part 4 is the whole text.
    if (parts[1] == null) {
      HTMLUtils.appendTextNode(warning, parts[3]);
    } else {
      // Empty text before the link adds no text node.
      if (parts[0].length() > 0) {
        HTMLUtils.appendTextNode(warning, parts[0]);
      }
      Element linkSpan = appendElement(warning, "span", "upgrade-browser-link");
      linkSpan.setAttribute("tabIndex", "1");
      Element link = appendElement(linkSpan, "a", null);
      // A malformed URL, or one of any scheme but http or https, is replaced by DEFAULT_LINK.
      link.setAttribute("href", isWebAddress(parts[1]) ? parts[1] : DEFAULT_LINK);
      link.setAttribute("target", "_blank");
      HTMLUtils.appendTextNode(link, parts[2]);
    }

    String exitText = getClientText(data, "optimal.browser.exit.button");
    Element exit = appendElement(text, "span", getProperty("optimal-msg-exit-div-class") + " "
      + getProperty("optimal-" + contrast + "-contrast-exit-btn-class"));
    exit.setAttribute("title", getClientText(data, "optimal.browser.dismiss"));
    exit.setAttribute("onclick", DISMISS);
    exit.setAttribute("onKeyPress", "if(norvora.util.enterKeyPress(event)){" + DISMISS + "}");
    exit.setAttribute("role", "button");
    exit.setAttribute("aria-label", exitText);
    exit.setAttribute("tabIndex", "1");
    // The exit text is both the aria-label and the text of a span inside the button.
    HTMLUtils.appendTextNode(appendElement(exit, "span", "hidden-exit-button"), exitText);
  }

  /**
   * Gets a part of the configured warning: 1, the text before the link; 2,
   * the link's URL; 3, the link's text; 4, the text to show when there is no
   * link.
   *
   * @param context the renderer context
   * @param part the number of the part
   * @return the part, or <code>null</code> if the warning has no such part
   * @throws DataAccessException if the warning cannot be read
   */
  public String getContentFromRawMsg(RendererContext context, int part)
    throws DataAccessException {

    // Parts are numbered from 1, the array from 0.
    return parse(getClientText(context.getDataAccessor(), "optimal.browser.msg.text"))[part - 1];
  }

  /**
   * Splits the warning into the parts {@link #getContentFromRawMsg} gives.
   */
  private static String[] parse(String message) {

    // Null reads as empty, which ends with DEFAULT_TEXT.
    String text = message == null ? "" : message;
    int start = text.indexOf(LINK_START);
    // The URL ends at the first "}" after the start mark.
    int urlEnd = start < 0 ? -1 : text.indexOf('}', start);
    int end = text.indexOf(LINK_END);
    // E.g. "See {0.link:U}here{0.end}." gives {"See ", "U", "here", null}. Text after the end mark
    // is dropped.
    if (start >= 0 && urlEnd >= 0 && end > urlEnd) {
      return new String[] {text.substring(0, start),
        text.substring(start + LINK_START.length(), urlEnd), text.substring(urlEnd + 1, end),
        null};
    }
    // Badly marked text is cut at its first mark, e.g. "Old {0.link:U" gives "Old ". An end mark
    // alone cuts at the end mark.
    if (start >= 0) {
      text = text.substring(0, start);
    } else if (end >= 0) {
      text = text.substring(0, end);
    }
    return new String[] {null, null, null, text.length() == 0 ? DEFAULT_TEXT : text};
  }

  /**
   * Tells whether a URL is a web (HTTP or HTTPS) address.
   */
  private static boolean isWebAddress(String url) {

    try {
      // A relative URL or an unknown protocol throws MalformedURLException, which reads as false.
      String protocol = new URL(url).getProtocol();
      return "http".equals(protocol) || "https".equals(protocol);
    } catch (MalformedURLException e) {
      return false;
    }
  }

  /**
   * Tells whether the user wants high contrast.
   *
   * @throws DataAccessException if the session holds no user preferences
   * @throws ClientException if the preferences do not hold the choice
   */
  private boolean isHighContrast(DataAccessor data) throws DataAccessException, ClientException {

    UserPreferences preferences = (UserPreferences) data.getRaw(ActionControlRenderer.PREFS_PATH);
    String highContrast = preferences.getUserPreference(HIGH_CONTRAST);
    if (highContrast == null) {
      // Stand-in: the preferences that the session lacks are the server's,
      // reached through the server connection; this client has none.
      RuntimeException noServer = new RuntimeException("No server connection to read the user"
        + " preference " + HIGH_CONTRAST + " from");
      throw new ClientException(ERR_CANNOT_RENDER, new ClientException(ERR_NO_CONFIGURATION,
        noServer, SERVER_CONNECTION_TYPE), getClass().getName());
    }
    // Only exactly "true" means high contrast, so "TRUE" reads as low.
    return "true".equals(highContrast);
  }

}
