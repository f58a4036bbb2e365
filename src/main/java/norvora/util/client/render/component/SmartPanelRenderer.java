package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.tab.TabLayout;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the smart panel of a tab, if the tab's layout gives it one: a
 * frame showing the panel's page, with the tab's page parameters, in the
 * smart panel mode of the screen context. A tab without one renders nothing.
 */
public class SmartPanelRenderer extends AbstractComponentRenderer<Component> {

  /** The property naming the page parameter that holds the tab ID. */
  public static final String TAB_ID_PROPERTY = "tab-id";

  /** The screen context bit of a page shown in a smart panel. */
  private static final int SMART_PANEL_DISPLAY = 262144;

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // The tab ID is the value of the page parameter whose name is given by the property tab-id.
    String tabID = TabLayout.getParameter(dataAccessor, getProperty(TAB_ID_PROPERTY));
    String pageID = dataAccessor.get(TabLayout.getItemPath("smart-panel", tabID));
    // A tab whose layout names no smart panel page leaves the fragment empty.
    if (pageID == null || pageID.length() == 0) {
      return;
    }
    // For example, the page ID Person_smartPanel gives Person_smartPanelPage.do?o3ctx=262144.
    StringBuilder url = new StringBuilder(pageID).append("Page.do?o3ctx=")
      .append(SMART_PANEL_DISPLAY);
    String query = TabLayout.getParameterQuery(dataAccessor, tabID);
    // The separator is added only for a non-empty query, for example "&id=101". The query must not
    // be null, since its length is read.
    if (query.length() > 0) {
      url.append('&').append(query);
    }
    Element panel = HTMLUtils.createElement(fragment, "div");
    panel.setAttribute("class", "smart-panel");
    Element frame = HTMLUtils.createElement(fragment, "iframe");
    frame.setAttribute("class", "smart-panel-frame");
    // The URL goes through RendererUtils.secureURL before it becomes the frame's source.
    frame.setAttribute("src", RendererUtils.secureURL(url.toString(), dataAccessor));
    panel.appendChild(frame);
    fragment.appendChild(panel);
  }

}
