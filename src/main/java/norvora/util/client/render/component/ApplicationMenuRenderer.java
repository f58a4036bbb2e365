package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.model.Component;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.util.StringUtils;
import norvora.util.configuration.NorvoraConfigurationUtil;
import norvora.util.configuration.internal.NorvoraConfigurationAbstract;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders the application menu, the user's (person) menu of the banner: a
 * button, drawn with the images of its open and closed states, and the
 * menu's items, which the widget <code>norvora/widget/PersonMenu</code> shows
 * and hides. The client text <code>bannermenu.alt.title</code> labels the
 * menu.
 * <p>
 * The items are the children of the definition's <code>application-menu</code>
 * element, in order: links to a page, titled by their <code>title</code>,
 * which open it in a modal dialog when <code>open-modal</code> is "true". The
 * language item is shown only when the Norvora configuration's
 * <code>norvora.environment.app.menu.locale.toggle.enabled</code> is "true" and
 * the user has no user type (<code>/multilocale/userType</code>), which fixes
 * the user's language.
 */
public class ApplicationMenuRenderer extends AbstractApplicationComponentRenderer
  implements AppDefinitionXMLTags {

  /** The Norvora configuration property that turns the language item on. */
  private static final String LOCALE_TOGGLE_ENABLED =
    "norvora.environment.app.menu.locale.toggle.enabled";

  /**
   * A non-empty user type here hides the language item.
   */
  private static final Path USER_TYPE_PATH = new DefaultPath("/multilocale/userType");

  private static final String IMAGES = "themes/norvora/images/";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException {

    ApplicationConfig config = getApplicationConfig(component);
    Element menu = config.getApplicationMenuNode();
    if (menu == null) {
      return;
    }
    DataAccessor data = context.getDataAccessor();
    String label = getClientText(data, "bannermenu.alt.title");

    Element root = appendElement(fragment, "div", "application-menu");
    Element entry = appendElement(appendElement(root, "ul", null), "li", null);
    Element button = appendElement(entry, "div", "person-menu");
    button.setAttribute("data-dojo-type", "norvora/widget/PersonMenu");
    Element icons = appendElement(button, "span", "person-menu-icons");
    appendIcon(icons, "profile__open--20x40-enabled.svg", "open-icon");
    appendIcon(icons, "profile__closed--20x40-enabled.svg", "closed-icon");
    Element items = appendElement(button, "div", "person-menu-items");
    items.setAttribute("role", "menu");
    items.setAttribute("aria-label", label);
    // The items start hidden; the PersonMenu widget shows and hides them.
    items.setAttribute("style", "display:none;");

    // Worked out once, before the loop, rather than once for each language item.
    boolean language = isLanguageShown(data);
    for (Node item = menu.getFirstChild(); item != null; item = item.getNextSibling()) {
      String name = item.getLocalName();
      // && binds tighter than ||, so a menu item always shows and a language item only when
      // language is true. Children with any other local name, text nodes included, are skipped.
      if (MENU_ITEM.equals(name) || LANGUAGE_ITEM.equals(name) && language) {
        appendItem(items, data, config, (Element) item);
      }
    }
  }

  /**
   * Tells whether the language item is shown.
   */
  private static boolean isLanguageShown(DataAccessor data) throws DataAccessException {

    NorvoraConfigurationAbstract configuration = NorvoraConfigurationUtil.getConfiguration();
    // A missing configuration counts as off, and a null or empty user type counts as none.
    return configuration != null && "true".equals(configuration.getString(LOCALE_TOGGLE_ENABLED))
      && StringUtils.isNullOrEmpty((String) data.getRaw(USER_TYPE_PATH));
  }

  /**
   * Appends a menu item: a link to its page.
   */
  private static void appendItem(Element items, DataAccessor data, ApplicationConfig config,
    Element item) throws DataAccessException {

    String title = getDefinitionText(data, config, item, TITLE);
    String url = getPageURL(item.getAttribute(PAGE_ID));
    Element link = appendElement(items, "a", "person-menu-item");
    link.setAttribute("role", "menuitem");
    link.setAttribute("href", url);
    link.setAttribute("title", title);
    // Returning false keeps the browser from also following the href. The URL is escaped for the
    // single-quoted script string.
    if ("true".equals(item.getAttribute(OPEN_MODAL))) {
      link.setAttribute("onclick", "norvora.util.openModalDialog({event:this, href:'"
        + jsEscape(url) + "'},''); return false;");
    }
    // The title is both the tooltip and the visible text.
    HTMLUtils.appendTextNode(link, title);
  }

  /**
   * Appends an image of the menu button.
   */
  private static void appendIcon(Element parent, String image, String cssClass) {

    Element icon = appendElement(parent, "img", cssClass);
    icon.setAttribute("src", IMAGES + image);
    icon.setAttribute("alt", "");
    icon.setAttribute("aria-hidden", "true");
  }

}
