package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilder;
import norvora.util.client.model.ComponentBuilderFactory;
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
 * Renders a tab as two panes: the top one holds the tab's menu bar, which
 * the client fills with the items of the tab's menu, and its details panel,
 * rendered by the style {@link #DETAILS_STYLE}; the center one holds the
 * frame of the tab's content.
 */
public class TabRenderer extends AbstractComponentRenderer<Component> {

  /** The property naming the page parameter that holds the tab ID. */
  public static final String TAB_ID_PROPERTY = "tab-id";

  /** The style of the details panel. */
  public static final String DETAILS_STYLE = "tab-details";

  private static final String CONTENT_PANE = "dijit.layout.ContentPane";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    DataAccessor dataAccessor = context.getDataAccessor();
    // The tab ID is read the same way as for the smart panel. It keys the layout lookups and makes
    // the element IDs unique for each tab.
    String tabID = TabLayout.getParameter(dataAccessor, getProperty(TAB_ID_PROPERTY));

    // The region and splitter attributes place the panes in the enclosing Dojo layout. Only the
    // center pane gets a splitter.
    Element top = createPane(fragment, "top", false);
    String menuID = dataAccessor.get(TabLayout.getItemPath("menu", tabID));
    // The menu bar is added only when the tab's layout names a menu. The client fills it from the
    // menuId attribute.
    if (menuID != null && menuID.length() > 0) {
      Element menuBar = HTMLUtils.createElement(fragment, "div");
      menuBar.setAttribute("dojoType", "dijit.MenuBar");
      menuBar.setAttribute("id", "tab-menu-bar_" + tabID);
      menuBar.setAttribute("menuId", menuID);
      top.appendChild(menuBar);
    }
    // The raw details object becomes the panel's user object as it is. Without details, no panel
    // is rendered.
    Object details = dataAccessor.getRaw(TabLayout.getItemPath("details", tabID));
    if (details != null) {
      ComponentBuilder<Component> builder = ComponentBuilderFactory.createComponentBuilder();
      builder.setStyle(DETAILS_STYLE);
      builder.setUserObject(details);
      // The tab ID is passed as a parameter so that the details style can tell which tab the panel
      // belongs to.
      builder.setParameter(DetailsPanelRenderer.TAB_ID, tabID);
      // The panel is rendered into its own fragment so that it lands inside the top pane.
      DocumentFragment detailsPanel = fragment.getOwnerDocument().createDocumentFragment();
      context.render(builder.getComponent(), detailsPanel, contract.createSubcontract());
      top.appendChild(detailsPanel);
    }
    // The top pane is appended before the center pane, and the panes keep that order in the
    // output.
    fragment.appendChild(top);

    Element center = createPane(fragment, "center", true);
    Element frame = HTMLUtils.createElement(fragment, "iFrame");
    frame.setAttribute("id", "tab-content-frame_" + tabID);
    frame.setAttribute("class", "tab-content-frame");
    center.appendChild(frame);
    fragment.appendChild(center);
  }

  private static Element createPane(DocumentFragment fragment, String region,
    boolean splitter) {

    Element pane = HTMLUtils.createElement(fragment, "div");
    pane.setAttribute("dojoType", CONTENT_PANE);
    pane.setAttribute("region", region);
    pane.setAttribute("splitter", String.valueOf(splitter));
    return pane;
  }

}
