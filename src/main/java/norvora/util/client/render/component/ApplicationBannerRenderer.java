package norvora.util.client.render.component;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders the banner of an application from the attributes of its
 * definition's root element (title, subtitle, logo, user message), with the
 * application menu and the application search, which the renderers of their
 * styles render.
 * <p>
 * The banner is a region of role "banner", labelled with the client text
 * <code>landmark.banner</code>, holding a div with, in order: a left box with
 * the title and subtitle headings (if there are any), the search, a right box
 * (the user message, the logo and the menu) and the program name box with
 * the product's logo. When the definition's <code>logo-required</code> is
 * "true", the application's logo takes the place of the product's logo
 * instead of being shown in the right box. An application with a search but
 * nothing else for a banner gets the search alone in the region; one with
 * neither gets nothing.
 * <p>
 * Properties: the IDs <code>banner-dc-div-id</code> and
 * <code>banner-div-id</code>; the classes <code>left-box-div-class</code>,
 * <code>title-container-div-class</code>, <code>h1-class</code>,
 * <code>h2-class</code>, <code>right-box-div-class</code>,
 * <code>left-cell-div-class</code> (the user message),
 * <code>logo-div-class</code> and <code>program-name-div-class</code>; and
 * <code>logo-img-alt</code>, the alternative text of a logo that has none of
 * its own, where the client text <code>Banner.logoAltText</code> gives none.
 */
public class ApplicationBannerRenderer extends AbstractApplicationComponentRenderer
  implements AppDefinitionXMLTags {

  /** The product's logo. */
  private static final String DEFAULT_LOGO = "CDEJ/themes/norvora/images/Blank_20px.png";

  /** The alternative text of the product's logo. */
  private static final String DEFAULT_LOGO_ALT = "Merative";

  /** The place holder of the user's full name in the user message. */
  private static final String USER_FULL_NAME = "%user-full-name";

  /**
   * The style whose renderer renders the application menu into the right box.
   */
  private static final String MENU_STYLE = "norvora-util-client::application-menu";

  /**
   * The style whose renderer renders the application search, either inside the banner div or alone
   * in the region.
   */
  private static final String SEARCH_STYLE = "norvora-util-client::application-search";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    ApplicationConfig config = getApplicationConfig(component);
    DataAccessor data = context.getDataAccessor();
    Element application = config.getApplicationNode();
    String title = getDefinitionText(data, config, application, TITLE);
    String subtitle = getDefinitionText(data, config, application, SUBTITLE);
    String logo = getDefinitionText(data, config, application, LOGO);
    String userMessage = getDefinitionText(data, config, application, USER_MESSAGE);
    Element menu = config.getApplicationMenuNode();
    // The search does not count towards a banner: with only a search, the region holds the search
    // without the banner div.
    boolean hasBanner = title != null || subtitle != null || logo != null || userMessage != null
      || menu != null;
    // With neither a banner nor a search, nothing is appended, so the fragment stays as it was.
    if (!hasBanner && config.getApplicationSearchNode() == null) {
      return;
    }

    Element region = appendElement(fragment, "div", null);
    region.setAttribute("id", getProperty("banner-dc-div-id", "app-banner-dc"));
    region.setAttribute("role", "banner");
    region.setAttribute("aria-label", getClientText(data, "landmark.banner"));
    if (!hasBanner) {
      renderPart(SEARCH_STYLE, config, region, context, contract);
      return;
    }
    Element banner = appendElement(region, "div", null);
    banner.setAttribute("id", getProperty("banner-div-id", "app-banner"));

    // The left box is appended only when there is a heading for it; appendHeading skips whichever
    // of the two is missing.
    if (title != null || subtitle != null) {
      Element titles = div(div(banner, "left-box-div-class", "left-box"),
        "title-container-div-class", "title-container");
      appendHeading(titles, "h1", getProperty("h1-class", "title"), title);
      appendHeading(titles, "h2", getProperty("h2-class", "subtitle"), subtitle);
    }
    // Appended after the left box and before the right box, so the search sits between them in the
    // page.
    if (config.getApplicationSearchNode() != null) {
      renderPart(SEARCH_STYLE, config, banner, context, contract);
    }

    // logo-required counts only when there is a logo; without one, the product's logo stays.
    boolean logoReplacesProduct = logo != null
      && "true".equals(application.getAttribute(LOGO_REQUIRED));
    // Without a client resource accessor, the property value, or else DEFAULT_LOGO_ALT, stays the
    // default alt text.
    DataAccessor resources = ClientDataAccessor.getInstance();
    String defaultAlt = getProperty("logo-img-alt", DEFAULT_LOGO_ALT);
    defaultAlt = resources == null ? defaultAlt
      : RendererUtils.getCDEJResource(resources, "Banner.logoAltText", defaultAlt);
    // The definition's own alt text wins over the default, wherever the application's logo is
    // shown.
    String logoAlt = getDefinitionText(data, config, application, LOGO_ALT_TEXT);
    logoAlt = logoAlt == null ? defaultAlt : logoAlt;
    // The right box is always appended, even with no message, logo or menu, as when there is only
    // a title.
    Element right = div(banner, "right-box-div-class", "right-box");
    if (userMessage != null) {
      HTMLUtils.appendTextNode(div(right, "left-cell-div-class", "left-cell"),
        userMessage(data, userMessage));
    }
    // A logo that replaces the product's is shown only once, in the program name box.
    if (logo != null && !logoReplacesProduct) {
      appendLogo(right, logo, logoAlt);
    }
    if (menu != null) {
      renderPart(MENU_STYLE, config, right, context, contract);
    }
    // Example: logo "app.png" with logo-required "true" puts app.png here with the logo's alt
    // text. Otherwise DEFAULT_LOGO goes here with the default alt text.
    appendLogo(div(banner, "program-name-div-class", "program-name-div"),
      logoReplacesProduct ? logo : DEFAULT_LOGO, logoReplacesProduct ? logoAlt : defaultAlt);
  }

  /**
   * Appends a div whose class is a property's value, or its default.
   *
   * @return the div
   */
  private Element div(Node parent, String classProperty, String defaultClass) {
    return appendElement(parent, "div", getProperty(classProperty, defaultClass));
  }

  /**
   * Appends a heading showing a text, if there is one.
   */
  private static void appendHeading(Element parent, String name, String cssClass, String text) {

    if (text == null) {
      return;
    }
    Element heading = appendElement(parent, name, cssClass);
    heading.setAttribute("title", text);
    // In a bidirectional locale, the direction comes from the heading text itself.
    if (BidiUtils.isBidi()) {
      heading.setAttribute("dir", BidiUtils.calculateBTDForContextual(text));
    }
    HTMLUtils.appendTextNode(heading, text);
  }

  /**
   * Appends a logo: a div holding the image.
   */
  private void appendLogo(Element parent, String source, String alt) {

    Element image = appendElement(div(parent, "logo-div-class", "logo"), "img", null);
    image.setAttribute("src", source);
    image.setAttribute("alt", alt);
  }

  /**
   * Gives the user message, with the user's full name in place of its place
   * holder.
   */
  private static String userMessage(DataAccessor data, String message)
    throws DataAccessException {

    // Without the placeholder, the user preferences are not read at all.
    if (!message.contains(USER_FULL_NAME)) {
      return message;
    }
    // Every occurrence is replaced. For example, "Hello %user-full-name" with first name A and
    // surname B gives "Hello A B".
    UserPreferences preferences = (UserPreferences) data.getRaw(ActionControlRenderer.PREFS_PATH);
    return message.replace(USER_FULL_NAME, preferences.getUserFirstName() + " "
      + preferences.getUserSurname());
  }

}
