package norvora.util.client.render.component;

/**
 * The element and attribute names of an application definition. Attributes
 * that give a text, an image or a message name a key of the application's
 * property resources (<code>&lt;application ID&gt;.properties</code>).
 */
public interface AppDefinitionXMLTags {

  /** The root element. */
  String APPLICATION = "application";

  /** The application menu. */
  String APPLICATION_MENU = "application-menu";

  /** The application search. */
  String APPLICATION_SEARCH = "application-search";

  /** A reference to a section. */
  String SECTION_REF = "section-ref";

  /** An item of the application menu: a link to a page. */
  String MENU_ITEM = "menu-item";

  /**
   * The item of the application menu that lets the user choose a language,
   * shown when the menu's language toggle is on.
   */
  String LANGUAGE_ITEM = "language-item";

  /** A category of the application search, with its own search page. */
  String SEARCH_TYPE = "search-type";

  /** The link of the application search to a page of further options. */
  String FURTHER_OPTIONS = "further-options";

  /** Attribute: an ID. */
  String ID = "id";

  /** Attribute: the banner's title, or the title of a menu item. */
  String TITLE = "title";

  /** Attribute: the banner's subtitle. */
  String SUBTITLE = "subtitle";

  /** Attribute: the banner's logo image. */
  String LOGO = "logo";

  /** Attribute: the alternative text of the banner's logo. */
  String LOGO_ALT_TEXT = "logo-alt-text";

  /**
   * Attribute: "true" when the application's logo takes the place of the
   * product's logo in the banner.
   */
  String LOGO_REQUIRED = "logo-required";

  /**
   * Attribute: the banner's message to the user, in which
   * <code>%user-full-name</code> stands for the user's full name.
   */
  String USER_MESSAGE = "user-message";

  /** Attribute: the ID of the page a link leads to. */
  String PAGE_ID = "page-id";

  /** Attribute: "true" when a menu item opens its page in a modal dialog. */
  String OPEN_MODAL = "open-modal";

  /** Attribute: the text a search box shows before the user types. */
  String INITIAL_TEXT = "initial-text";

  /** Attribute: the description of a search category or link. */
  String DESCRIPTION = "description";

}
