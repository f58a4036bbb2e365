package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.internal.PathText;
import norvora.util.client.path.util.ClientDataAccessor;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.tab.TabLayout;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.tab.XmlHelper;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.dom.html2.HTMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders the actions of a tab: the items of the system menu and of the tab's
 * menu (menu documents of {@link ClientPaths#TAB_MENU_PATH}, each item titled
 * by a key of the properties named after its menu's ID).
 * <p>
 * The items are held by an actions button, a drop-down whose menu the client
 * builds from markup that a script gives it. When the application shows the
 * action menus inline, the first items of each menu are rendered in the
 * title bar by the style {@link #CHILD_STYLE_PROPERTY} names, separators as
 * dividers and dynamic menus as drop-downs of their own, and the actions
 * button holds the items left over. The items of dynamic menus, which
 * loaders give, are described to the client by a script.
 */
public class MenuBarRenderer extends AbstractComponentRenderer<Component> {

  /** The property naming the page parameter that holds the tab ID. */
  public static final String TAB_ID_PROPERTY = "tab-id";

  /** The property naming the page parameter that holds the tab widget ID. */
  public static final String TAB_WIDGET_ID_PROPERTY = "tab-widget-id";

  /** The property naming the style of the items shown inline. */
  public static final String CHILD_STYLE_PROPERTY = "style-of-child-renderer";

  /** The style of the items shown inline when the property is not set. */
  public static final String DEFAULT_CHILD_STYLE = "action-control";

  /** The ID of the system menu. */
  public static final String SYSTEM_MENU_ID = "SYSTEM";

  /** What stands for a quote in the menu markup given to the client. */
  private static final String QUOTE_TOKEN = "__03qu_";

  /** The screen context and frame parameters of a page opened modally. */
  private static final String MODAL_PARAMETERS = "o3frame=modal&o3ctx=256";

  /**
   * The widget type of both the actions button and the inline drop-downs of dynamic menus.
   */
  private static final String DEFERRED_BUTTON = "norvora/widget/DeferredDropDownButton";

  /**
   * The client object that the generated scripts and click handlers refer to.
   */
  private static final String SCRIPT_OBJECT = "norvora.util.TabActionsMenu";

  /**
   * Session settings, read through the application's accessor rather than the page's.
   */
  private static final Path INLINE_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath("session", "norvora.actionmenus.display-inline.enabled.tab");

  private static final Path MAX_INLINE_PATH = ClientPaths.SCOPED_ATTRIBUTE_PATH
    .extendPath("session", "norvora.actionmenus.max-inline-items.tab");

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String tabID = TabLayout.getParameter(dataAccessor, getProperty(TAB_ID_PROPERTY));
    String widgetID = TabLayout.getParameter(dataAccessor, getProperty(TAB_WIDGET_ID_PROPERTY));
    String query = TabLayout.getParameterQuery(dataAccessor, tabID);
    DataAccessor application = ClientDataAccessor.getInstance();
    // String.valueOf turns an unset value into "null", which parses as false, so inline display is
    // off unless set to true.
    boolean inline = Boolean.parseBoolean(String.valueOf(application.getRaw(INLINE_PATH)));
    // Read only when inline, and then it must be an integer, or parseInt throws. With inline off,
    // 0 sends every item to the actions menu.
    int maxInline = inline ? Integer.parseInt(String.valueOf(application.getRaw(MAX_INLINE_PATH))) : 0;

    List<Object> menus = new ArrayList<Object>();
    // The system menu comes first, so its items precede the tab menu's in both the bar and the
    // actions menu.
    menus.add(dataAccessor.getRaw(ClientPaths.TAB_MENU_PATH.extendPath(SYSTEM_MENU_ID)));
    String menuID = dataAccessor.get(TabLayout.getItemPath("menu", tabID));
    // An unset or empty menu ID adds no tab menu.
    if (menuID != null && menuID.length() > 0) {
      menus.add(dataAccessor.getRaw(ClientPaths.TAB_MENU_PATH.extendPath(menuID)));
    }

    Element wrapper = HTMLUtils.createElement(fragment, "span");
    wrapper.setAttribute("id", "tab-actions-menu-wrapper_" + widgetID);
    if (inline) {
      wrapper.setAttribute("class", "bx--btn-hidden");
    }
    Element actionsMenu = HTMLUtils.createElement(fragment, "div");
    actionsMenu.setAttribute("data-dojo-type", "dijit/Menu");
    List<String> dynamicIDs = new ArrayList<String>();
    List<String> loaders = new ArrayList<String>();
    StringBuilder dynamicMenuIDs = new StringBuilder();

    for (Object menu : menus) {
      // Anything but a DOM document, null included, adds nothing.
      if (!(menu instanceof Document)) {
        continue;
      }
      Element root = ((Document) menu).getDocumentElement();
      List<Element> menuBars = XmlHelper.getChildElements(root, "menu-bar");
      // Only the first menu-bar of a menu is read.
      if (menuBars.isEmpty()) {
        continue;
      }
      // Titles are keys of a resource named after the menu's ID, e.g. "SYSTEM.properties[key]".
      String properties = root.getAttribute("id") + ".properties";
      // Counted per menu, so each menu shows up to maxInline items inline. With 2, two system
      // items and two tab items can be shown.
      int inlineItems = 0;
      boolean dynamic = false;
      for (Node node = menuBars.get(0).getFirstChild(); node != null;
        node = node.getNextSibling()) {
        if (!(node instanceof Element)) {
          continue;
        }
        Element entry = (Element) node;
        // The local name is null for elements built without namespaces, so the node name stands in
        // then.
        String kind = entry.getLocalName() == null ? entry.getNodeName() : entry.getLocalName();
        if ("item".equals(kind)) {
          Path title = ClientPaths.APP_PROP_RESOURCE_PATH
            .extendPath(properties + "[" + entry.getAttribute("title") + "]");
          // Secured once, and used for either the inline link or the menu item.
          String url = RendererUtils.secureURL(getItemURL(entry, query), dataAccessor);
          if (inlineItems < maxInline) {
            renderInline(title, url, wrapper, context, contract);
            inlineItems++;
          } else {
            Element item = HTMLUtils.createElement(fragment, "div");
            item.setAttribute("data-dojo-type", "dijit/MenuItem");
            // open-modal picks the modal handler. The same attribute also adds the modal
            // parameters to the URL in getItemURL.
            item.setAttribute("onClick", SCRIPT_OBJECT
              + (Boolean.parseBoolean(entry.getAttribute("open-modal"))
                ? ".handleOnClickModal(\"" : ".handleOnClick(\"")
              + url + "\")");
            BidiUtils.appendText(item, dataAccessor.get(title));
            actionsMenu.appendChild(item);
          }
        } else if ("separator".equals(kind)) {
          Element separator = HTMLUtils.createElement(fragment, "div");
          // When inline, separators always go to the title bar, even where the items around them
          // went to the actions menu.
          if (inline) {
            separator.setAttribute("class", "tab-actions-separator");
            wrapper.appendChild(separator);
          } else {
            separator.setAttribute("data-dojo-type", "dijit/MenuSeparator");
            actionsMenu.appendChild(separator);
          }
        } else if ("dynamic-menu".equals(kind)) {
          dynamic = true;
          // IDs and loaders are added in step, so the two script arrays line up by index.
          dynamicIDs.add(entry.getAttribute("id"));
          loaders.add(entry.getAttribute("loader"));
          // Not inline, a dynamic menu gets no drop-down of its own and is reached through the
          // actions button.
          if (inline) {
            wrapper.appendChild(createDynamicMenu(fragment, widgetID, entry.getAttribute("id")));
          }
        }
      }
      if (dynamic) {
        // Each ID is prefixed with a space, e.g. " SYSTEM" for one menu.
        dynamicMenuIDs.append(' ').append(root.getAttribute("id"));
      }
    }

    // The button appears for leftover items, or, when not inline, for dynamic menus, since they
    // then have no other place. Inline dynamic menus alone need no button.
    boolean actions = actionsMenu.hasChildNodes() || !inline && !dynamicIDs.isEmpty();
    if (actions) {
      wrapper.appendChild(createActionsButton(fragment, widgetID, dataAccessor));
    }
    // Keeps the span from being empty when there are no items.
    HTMLUtils.appendTextNode(wrapper, " ");
    fragment.appendChild(wrapper);

    // The client module is required whenever the button or a script refers to it.
    if (actions || !dynamicIDs.isEmpty()) {
      context.getPage().addRequire("norvora/util/TabActionsMenu");
    }
    if (actionsMenu.hasChildNodes()) {
      // Single quotes are not touched, but the markup's double quotes are replaced so they cannot
      // end this double-quoted script string.
      context.getPage().addScript(SCRIPT_OBJECT + ".menus[\"" + RendererUtils.scriptText(widgetID)
        + "\"]=\"" + toMarkup(actionsMenu) + "\";");
    }
    if (!dynamicIDs.isEmpty()) {
      String data = SCRIPT_OBJECT + ".dynamicMenuBarData[\""
        + RendererUtils.scriptText(widgetID) + "\"]";
      context.getPage().addScript(data + " = {menuBarId:'" + dynamicMenuIDs + "'};");
      context.getPage().addScript(data + ".dynamicMenuItemIds=" + toArray(dynamicIDs) + ";");
      context.getPage().addScript(data + ".dynamicMenuLoaders=" + toArray(loaders) + ";");
      context.getPage().addScript(data + ".pageParameters=\""
        + TabLayout.encode(query) + "\";");
    }
  }

  /**
   * Gives the URL of the page a menu item opens.
   */
  private static String getItemURL(Element item, String query) {

    // E.g. page "Home": no query gives "HomePage.do", query "a=1" gives "HomePage.do?a=1", and
    // open-modal with no query gives "HomePage.do?o3frame=modal&o3ctx=256". The query must not be
    // null.
    String parameters = query;
    if (Boolean.parseBoolean(item.getAttribute("open-modal"))) {
      parameters += (query.length() == 0 ? "" : "&") + MODAL_PARAMETERS;
    }
    return item.getAttribute("page-id") + "Page.do"
      + (parameters.length() == 0 ? "" : "?" + parameters);
  }

  /**
   * Renders an item in the title bar, as a component of the child style that
   * links to the item's page.
   */
  private void renderInline(Path title, String url, Element wrapper,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    String style = getProperty(CHILD_STYLE_PROPERTY);
    ComponentBuilder<Component> builder = ComponentBuilderFactory.createComponentBuilder();
    // An unset property falls back to DEFAULT_CHILD_STYLE.
    builder.setStyle(style == null ? DEFAULT_CHILD_STYLE : style);
    PathText titleText = new PathText();
    titleText.setPath(title);
    builder.setTitleText(titleText);
    // The URL itself forms the path after "/literal/".
    builder.setLinkTarget(new DefaultPath("/literal/" + url));
    // Made by the wrapper's document, so the rendered nodes can be appended without importing.
    DocumentFragment item = wrapper.getOwnerDocument().createDocumentFragment();
    context.render(builder.getComponent(), item, contract.createSubcontract());
    wrapper.appendChild(item);
  }

  /**
   * Creates the drop-down of a dynamic menu shown inline.
   */
  private static Element createDynamicMenu(DocumentFragment fragment, String widgetID,
    String dynamicID) {

    Element container = HTMLUtils.createElement(fragment, "div");
    container.setAttribute("class", "tab-dynamic-menu");
    Element button = HTMLUtils.createElement(fragment, "div");
    button.setAttribute("data-dojo-type", DEFERRED_BUTTON);
    button.setAttribute("class", getButtonClass(widgetID));
    button.setAttribute("data-dynamic-menu-id", dynamicID);
    button.appendChild(createArrow(fragment));
    container.appendChild(button);
    return container;
  }

  /**
   * Creates the actions button: its label is the title of the actions menu
   * and its tooltip that of the button, when the client resources give them.
   */
  private static Element createActionsButton(DocumentFragment fragment, String widgetID,
    DataAccessor dataAccessor) {

    Element button = HTMLUtils.createElement(fragment, "div");
    button.setAttribute("data-dojo-type", DEFERRED_BUTTON);
    button.setAttribute("id", "tab-actions-button_" + widgetID);
    button.setAttribute("class", getButtonClass(widgetID));
    button.setAttribute("role", "button");
    button.setAttribute("aria-haspopup", "true");
    button.setAttribute("tabindex", "0");
    // A missing resource leaves the button without title and aria-label rather than failing.
    String tooltip = getOptionalResource(dataAccessor, "actionsButton.title.text");
    if (tooltip != null) {
      button.setAttribute("title", tooltip);
      button.setAttribute("aria-label", tooltip);
    }
    Element label = HTMLUtils.createElement(fragment, "span");
    label.setAttribute("class", "tab-actions-button-label");
    String text = getOptionalResource(dataAccessor, "actionsButton.menu.title.text");
    if (text != null) {
      BidiUtils.appendText(label, text);
    }
    button.appendChild(label);
    button.appendChild(createArrow(fragment));
    return button;
  }

  private static String getButtonClass(String widgetID) {
    return "tab-widget-id-" + widgetID + " norvora-titlebar-action-button";
  }

  /**
   * Creates the arrow of a drop-down: a chevron drawn with a stroke.
   */
  private static Element createArrow(DocumentFragment fragment) {

    Element arrow = HTMLUtils.createElement(fragment, "svg");
    arrow.setAttribute("class", "bx--accordion__arrow");
    arrow.setAttribute("width", "16");
    arrow.setAttribute("height", "16");
    arrow.setAttribute("viewBox", "0 0 16 16");
    arrow.setAttribute("focusable", "false");
    arrow.setAttribute("aria-hidden", "true");
    arrow.setAttribute("fill", "none");
    arrow.setAttribute("stroke", "currentColor");
    arrow.setAttribute("stroke-width", "2");
    Element path = HTMLUtils.createElement(fragment, "path");
    path.setAttribute("d", "M4 6l4 4 4-4");
    arrow.appendChild(path);
    return arrow;
  }

  /**
   * Reads a client resource that need not be given.
   */
  private static String getOptionalResource(DataAccessor dataAccessor, String key) {

    try {
      // Any DataAccessException, not only a missing key, reads as absent.
      return dataAccessor.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
    } catch (DataAccessException e) {
      return null;
    }
  }

  /**
   * Gives the markup of the actions menu, with its quotes replaced by
   * {@link #QUOTE_TOKEN}, for a script string.
   */
  private static String toMarkup(Element menu) {

    try {
      // Replaces every double quote, e.g. a="b" becomes a=__03qu_b__03qu_.
      return HTMLSerializer.toString(menu).replace("\"", QUOTE_TOKEN);
    } catch (IOException e) {
      // Made unchecked, so callers need not declare IOException.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Builds a script array of quoted texts, e.g. ["a","b"], and "[]" when empty.
   */
  private static String toArray(List<String> texts) {

    StringBuilder array = new StringBuilder("[");
    for (String text : texts) {
      // A length over 1 means an element follows the "[", so a comma goes before every element but
      // the first.
      array.append(array.length() > 1 ? "," : "").append('"').append(text).append('"');
    }
    return array.append(']').toString();
  }

}
