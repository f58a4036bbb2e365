/*
 * Builds the navigation tab's markup from the tree the tab's "navigation" item names, then
 * registers client scripts that refer to it. The tab and widget IDs come from page parameters
 * whose names the properties give, and every pane ID starts with the prefix that also goes into
 * the script data, so markup and script share names. Each top-level item yields one tab pane and
 * one stack pane, appended in the same order, and renderContent supplies the center region by
 * rendering a separate component of the content style through the same context.
 */
package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.tab.TabLayout;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.tab.NavigationTabItem;
import norvora.util.common.tab.NavigationTabTree;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders a tab with a navigation (a {@link NavigationTabTree} of
 * {@link ClientPaths#TAB_CONFIG_PATH}): a border container whose top region
 * holds a tab for each top-level item, whose leading region stacks a pane for
 * each of them listing the leaves of a folder, and whose center region is the
 * tab's content, rendered by the style {@link #CONTENT_STYLE}.
 */
public class NavigationTabRenderer extends AbstractComponentRenderer<Component> {

  /** The property naming the page parameter that holds the tab ID. */
  public static final String TAB_ID_PROPERTY = "tab-id";

  /** The property naming the page parameter that holds the tab widget ID. */
  public static final String TAB_WIDGET_ID_PROPERTY = "tab-widget-id";

  /** The style of the tab's content. */
  public static final String CONTENT_STYLE = "tab-content";

  /** The CSS classes of the leading region. */
  private static final String CHILD_NAV_CLASS = "child-nav dijitContainer"
    + " dijitStackContainer dijitLayoutContainer dijitBorderContainerNoGutter-child"
    + " dijitBorderContainerNoGutter-dijitStackContainer dijitBorderContainerNoGutterPane";

  private static final String CONTENT_PANE = "dijit/layout/ContentPane";

  private static final String SCRIPT_OBJECT = "norvora.util.TabNavigation";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String tabID = TabLayout.getParameter(dataAccessor, getProperty(TAB_ID_PROPERTY));
    String widgetID = TabLayout.getParameter(dataAccessor, getProperty(TAB_WIDGET_ID_PROPERTY));
    // The navigation ID is read from the tab's "navigation" item; the raw value stored under it
    // must be a NavigationTabTree for the cast and the loop below to work.
    String navigationID = dataAccessor.get(TabLayout.getItemPath("navigation", tabID));
    NavigationTabTree navigation = (NavigationTabTree) dataAccessor.getRaw(
      ClientPaths.TAB_CONFIG_PATH.extendPath("nav", navigationID));
    String query = TabLayout.getParameterQuery(dataAccessor, tabID);
    // Page URLs are the locale, a slash, the page ID, then "Page.do" with the encoded o3ctx
    // parameter and any tab query. For example, locale "en", page "Home" and query "a=1" give
    // "en/HomePage.do?o3ctx=" followed by the encoded context and "&a=1"; an empty query adds no
    // "&".
    String pageURLStart = getLocale() + "/";
    String pageURLEnd = "Page.do?o3ctx="
      + TabLayout.encode(TabLayout.getParameter(dataAccessor, "o3ctx"))
      + (query.length() == 0 ? "" : "&" + query);
    // For navigation "nav1" and widget "w2" the prefix is "nav1-w2", so item "home" gets panes
    // "nav1-w2-home" and "nav1-w2-home-Stack".
    String prefix = navigationID + "-" + widgetID;

    Element outer = HTMLUtils.createElement(fragment, "div");
    outer.setAttribute("class", "navigation-tab-outer");
    Element border = HTMLUtils.createElement(fragment, "div");
    border.setAttribute("class", "navigation-tab");
    border.setAttribute("id", "navigation-tab-" + widgetID);
    border.setAttribute("data-dojo-type", "dijit/layout/BorderContainer");

    Element parentNav = HTMLUtils.createElement(fragment, "div");
    parentNav.setAttribute("region", "top");
    parentNav.setAttribute("data-dojo-type", "norvora/layout/NorvoraTabContainer");
    parentNav.setAttribute("id", prefix + "-parent-nav");
    Element childNav = HTMLUtils.createElement(fragment, "div");
    childNav.setAttribute("region", "leading");
    childNav.setAttribute("class", CHILD_NAV_CLASS);
    childNav.setAttribute("data-dojo-type", "dijit/layout/StackContainer");
    childNav.setAttribute("id", prefix + "-child-nav");

    for (NavigationTabItem item : navigation.getItems()) {
      Element tab = createPane(fragment, prefix + "-" + item.getId(), item.getTitle());
      Element stack = createPane(fragment, prefix + "-" + item.getId() + "-Stack",
        item.getTitle());
      // A leaf links its tab straight to its page and leaves its stack pane empty; a folder lists
      // one level of children, each taken as a page link, in a list inside its stack pane.
      if (item.isLeaf()) {
        tab.setAttribute("page-ref", RendererUtils.secureURL(
          pageURLStart + item.getPageId() + pageURLEnd, dataAccessor));
      } else {
        Element list = HTMLUtils.createElement(fragment, "ul");
        for (NavigationTabItem leaf : item.getChildren()) {
          Element listItem = HTMLUtils.createElement(fragment, "li");
          Element link = HTMLUtils.createElement(fragment, "div");
          link.setAttribute("page-ref", RendererUtils.secureURL(
            pageURLStart + leaf.getPageId() + pageURLEnd, dataAccessor));
          BidiUtils.appendText(link, leaf.getTitle());
          listItem.appendChild(link);
          list.appendChild(listItem);
        }
        Element stackContent = HTMLUtils.createElement(fragment, "div");
        stackContent.appendChild(list);
        stack.appendChild(stackContent);
      }
      parentNav.appendChild(tab);
      childNav.appendChild(stack);
    }
    // The regions are appended top, leading, center, with the center built only after both
    // navigation regions are complete.
    border.appendChild(parentNav);
    border.appendChild(childNav);
    border.appendChild(renderContent(fragment, context, contract));
    outer.appendChild(border);
    fragment.appendChild(outer);

    String data = SCRIPT_OBJECT + ".dynamicNavigationData['"
      + RendererUtils.scriptText(widgetID) + "']";
    context.getPage().addRequire("norvora/util/TabNavigation");
    // On load the client is asked to select the page whose ID is the current o3pid parameter,
    // keyed by the widget ID.
    context.getPage().addOnLoadScript(SCRIPT_OBJECT + ".selectPage('"
      + RendererUtils.scriptText(widgetID) + "','"
      + RendererUtils.scriptText(TabLayout.getParameter(dataAccessor, "o3pid")) + "');");
    // The script data is keyed by the escaped widget ID and records the same prefix the pane IDs
    // use.
    context.getPage().addScript(data + "={navigationId:'" + RendererUtils.scriptText(prefix)
      + "'};");
    // The tab query is encoded before going inside the double-quoted script string.
    context.getPage().addScript(data + ".pageParameters=\"" + TabLayout.encode(query) + "\";");
  }

  /**
   * Tab and stack panes differ only in ID; both take the item's title as their title attribute.
   */
  private static Element createPane(DocumentFragment fragment, String id, String title) {

    Element pane = HTMLUtils.createElement(fragment, "div");
    pane.setAttribute("data-dojo-type", CONTENT_PANE);
    pane.setAttribute("id", id);
    pane.setAttribute("title", title);
    return pane;
  }

  /**
   * Renders the tab's content as the center region: the first element that
   * the content's style renders, or a division holding what it renders.
   */
  private static Element renderContent(DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    ComponentBuilder<Component> builder = ComponentBuilderFactory.createComponentBuilder();
    builder.setStyle(CONTENT_STYLE);
    DocumentFragment content = fragment.getOwnerDocument().createDocumentFragment();
    context.render(builder.getComponent(), content, contract.createSubcontract());
    // A single element result carries the region attribute itself; any other result, including
    // nothing, text or several nodes, is wrapped in a division.
    Node first = content.getFirstChild();
    Element center;
    if (first instanceof Element && first.getNextSibling() == null) {
      center = (Element) first;
    } else {
      center = HTMLUtils.createElement(fragment, "div");
      // Appending the fragment moves its rendered children into the division.
      center.appendChild(content);
    }
    center.setAttribute("region", "center");
    return center;
  }

}
