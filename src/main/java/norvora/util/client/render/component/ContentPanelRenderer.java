package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.tab.TabLayout;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the content panel of a tab: a controller widget holding the frame
 * in which the tab's current page is shown. The page URL carries the screen
 * context, the previous page, the tab's page parameters and the other
 * parameters of the request, other than those of the client and the toolkit.
 */
public class ContentPanelRenderer extends AbstractComponentRenderer<Component> {

  /** The property naming the page parameter that holds the tab ID. */
  public static final String TAB_ID_PROPERTY = "tab-id";

  /** The property naming the page parameter that holds the page ID. */
  public static final String PAGE_ID_PROPERTY = "page-id";

  /** The property naming the page parameter that holds the tab widget ID. */
  public static final String TAB_WIDGET_ID_PROPERTY = "tab-widget-id";

  /** The CSS class of the frame. */
  private static final String FRAME_CLASS = "contentPanelFrame";

  private static final String CONTEXT_PARAMETER = "o3ctx";

  private static final String PREVIOUS_PAGE_PARAMETER = "o3prv";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // The property names a page parameter, and that parameter's value is the widget ID. With an ID
    // of "W", the IDs are "iframe-W" and "content-panel-W".
    String widgetID = TabLayout.getParameter(dataAccessor, getProperty(TAB_WIDGET_ID_PROPERTY));
    String url = getPageURL(dataAccessor);
    // The controller's iframeId and the frame's id must be the same value.
    String frameID = "iframe-" + widgetID;

    Element panel = HTMLUtils.createElement(fragment, "div");
    panel.setAttribute("class", "content-panel");

    Element controller = HTMLUtils.createElement(fragment, "div");
    controller.setAttribute("data-dojo-type", "norvora/FastUIMController");
    controller.setAttribute("id", "content-panel-" + widgetID);
    controller.setAttribute("class", "content-panel-controller");
    controller.setAttribute("uid", widgetID);
    controller.setAttribute("iframeId", frameID);
    controller.setAttribute("iframeClassList", FRAME_CLASS);
    // The controller gets the page URL as built. The frame's URL below is prefixed with the
    // locale: with locale "en", "HomePage.do?..." becomes "en/HomePage.do?...".
    controller.setAttribute("url", RendererUtils.secureURL(url, dataAccessor));
    controller.setAttribute("iscpiframe", "true");

    Element tabContainer = HTMLUtils.createElement(fragment, "div");
    tabContainer.setAttribute("data-dojo-type", "norvora/layout/TabContainer");
    Element frame = HTMLUtils.createElement(fragment, "iframe");
    frame.setAttribute("id", frameID);
    frame.setAttribute("class", FRAME_CLASS);
    frame.setAttribute("data-content-url",
      RendererUtils.secureURL(getLocale() + "/" + url, dataAccessor));
    tabContainer.appendChild(frame);
    controller.appendChild(tabContainer);
    panel.appendChild(controller);

    Element script = HTMLUtils.createElement(fragment, "script");
    script.setAttribute("type", "text/javascript");
    HTMLUtils.appendText(script,
      "norvora.contentPanel.setupOnLoad('" + RendererUtils.scriptText(widgetID) + "');");
    panel.appendChild(script);
    fragment.appendChild(panel);
  }

  /**
   * Gives the URL of the tab's current page.
   */
  private String getPageURL(DataAccessor dataAccessor) throws DataAccessException {

    String tabIDParameter = getProperty(TAB_ID_PROPERTY);
    String pageIDParameter = getProperty(PAGE_ID_PROPERTY);
    // Names already in the URL, or reserved, go in this set so the request-parameter loop below
    // does not add them again. The tab ID, page ID and widget ID parameters are never copied into
    // the URL.
    Set<String> passed = new HashSet<String>();
    passed.add(tabIDParameter);
    passed.add(pageIDParameter);
    passed.add(getProperty(TAB_WIDGET_ID_PROPERTY));
    passed.add(CONTEXT_PARAMETER);
    passed.add(PREVIOUS_PAGE_PARAMETER);

    StringBuilder url = new StringBuilder(
      TabLayout.getParameter(dataAccessor, pageIDParameter) + "Page.do?");
    // The context parameter is always appended; the previous page only when it is non-empty.
    TabLayout.appendParameter(url, CONTEXT_PARAMETER,
      TabLayout.getParameter(dataAccessor, CONTEXT_PARAMETER));
    String previousPage = TabLayout.getParameter(dataAccessor, PREVIOUS_PAGE_PARAMETER);
    if (previousPage != null && previousPage.length() > 0) {
      TabLayout.appendParameter(url, PREVIOUS_PAGE_PARAMETER, previousPage);
    }
    // These are the page parameters the tab layout lists for this tab ID.
    List<String> names = TabLayout.getParameterNames(dataAccessor,
      TabLayout.getParameter(dataAccessor, tabIDParameter));
    for (String name : names) {
      TabLayout.appendParameter(url, name, TabLayout.getParameter(dataAccessor, name));
      // Marking each name keeps the loop below from repeating it.
      passed.add(name);
    }
    // Request parameter names are indexed from 1 to count inclusive.
    int count = dataAccessor.count(ClientPaths.PARAM_PATH.extendPath("[]"));
    for (int i = 1; i <= count; i++) {
      String name = dataAccessor.get(ClientPaths.PARAM_PATH.extendPath("[" + i + "]"));
      // Names starting with "__o3" or "dojo." are never copied, and any other name only once.
      if (!passed.contains(name) && !name.startsWith("__o3") && !name.startsWith("dojo.")) {
        TabLayout.appendParameter(url, name, TabLayout.getParameter(dataAccessor, name));
        passed.add(name);
      }
    }
    return url.toString();
  }

}
