package norvora.util.client.render.component;

import norvora.omega3.request.RequestUtils;
import norvora.omega3.user.UserPreferences;
import norvora.util.client.ClientException;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.security.SecureURLsSecurityDetails;
import norvora.util.client.tab.ApplicationConfigUtils;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.util.StringUtils;

import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the frame of the user's application, the one the user's
 * preferences name: a region, hidden until the client's scripts show it and
 * labelled with the client text <code>browser.tab.title</code>, that holds the
 * parts of the frame in order: the skip link, the banner, the skip link's
 * destination, the sections and the Watson Assistant. The renderer of each
 * part's style renders it from the application's configuration.
 * <p>
 * With the Secure URLs solution on, it first keeps the hashing settings of
 * the Secure URLs data (<code>/surls/data/hashing</code>) and, in the session,
 * the name of the user that URL hashes are made for: the Secure URLs data's
 * user name, or else the one of the user's preferences.
 */
public class ApplicationRenderer extends AbstractApplicationComponentRenderer {

  /** Message: the user's name, which URL hashes need, is not known. */
  private static final int ERR_NO_USER_NAME = -132012;

  /** The styles of the parts of the frame, in order. */
  private static final String[] PARTS = {
    "norvora-util-client::application-skip-link-source",
    "norvora-util-client::application-banner",
    "norvora-util-client::application-skip-link-dest",
    "norvora-util-client::application-sections",
    "norvora-util-client::watson-assistant"};

  /**
   * The root of the Secure URLs data; hashing and username are read below it.
   */
  private static final Path SECURE_URLS_PATH = new DefaultPath("/surls/data");

  /**
   * Session scoped, so the user name is kept for the rest of the session.
   */
  private static final Path USER_NAME_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath(
    "session", "secureURLsUsernameInfo");

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    DataAccessor data = context.getDataAccessor();
    // Runs before anything is appended, so an unknown user name stops rendering with an empty
    // fragment.
    if (RequestUtils.isSecureURLsEnabled()) {
      keepSecureURLsDetails(data);
    }
    ApplicationConfig config = ApplicationConfigUtils.getApplicationConfig(data);
    Element root = appendElement(fragment, "div", null);
    root.setAttribute("id", "app-root-container-dc");
    // visibility:hidden rather than display:none, so the frame keeps its layout until the scripts
    // show it.
    root.setAttribute("style", "visibility:hidden;");
    root.setAttribute("role", "region");
    root.setAttribute("aria-label", getClientText(data, "browser.tab.title"));
    // The order of PARTS is the order in the page. The skip link comes first, so keyboard users
    // reach it before the banner.
    for (String part : PARTS) {
      renderPart(part, config, root, context, contract);
    }
  }

  /**
   * Keeps the Secure URLs hashing settings and the name of the user that URL
   * hashes are made for.
   */
  private void keepSecureURLsDetails(DataAccessor data)
    throws ClientException, DataAccessException {

    SecureURLsSecurityDetails details = SecureURLsSecurityDetails.getInstance();
    // Each setting is stored in its string form; an Integer value 256, for example, becomes "256".
    Map<?, ?> hashing = (Map<?, ?>) data.getRaw(SECURE_URLS_PATH.extendPath("hashing"));
    for (Map.Entry<?, ?> setting : hashing.entrySet()) {
      details.put(String.valueOf(setting.getKey()), String.valueOf(setting.getValue()));
    }
    String userName = (String) data.getRaw(SECURE_URLS_PATH.extendPath("username"));
    // A null or empty Secure URLs user name falls back to the preferences' user name.
    if (StringUtils.isNullOrEmpty(userName)) {
      UserPreferences preferences = (UserPreferences) data.getRaw(
        ActionControlRenderer.PREFS_PATH);
      userName = preferences == null ? null : preferences.getUserName();
    }
    // With neither name, hashes cannot be made for a user, so rendering stops.
    if (StringUtils.isNullOrEmpty(userName)) {
      throw new ClientException(ERR_NO_USER_NAME);
    }
    data.setRaw(USER_NAME_PATH, userName);
  }

}
