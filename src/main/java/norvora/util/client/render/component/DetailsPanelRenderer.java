package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.tab.TabLayout;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.tab.TabDetailsConfig;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the details panel of a tab, a component whose user object is the
 * panel's {@link TabDetailsConfig} and whose parameter {@link #TAB_ID} names
 * the tab: a frame showing the panel's page with the tab's page parameters,
 * or a space if the panel shows no page.
 */
public class DetailsPanelRenderer extends AbstractComponentRenderer<Component> {

  /** The component parameter that holds the tab ID. */
  public static final String TAB_ID = "tab-id";

  /**
   * Accepts components whose user object is a {@link TabDetailsConfig}.
   *
   * @param data the data
   * @return <code>true</code> if the data is such a component
   */
  @Override
  public boolean acceptData(Object data) {
    // render casts the user object to TabDetailsConfig, so it depends on this test.
    return data instanceof Component
      && ((Component) data).getUserObject() instanceof TabDetailsConfig;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    String pageID = ((TabDetailsConfig) component.getUserObject()).getPageID();
    if (pageID == null) {
      // A panel without a page renders exactly one text node, a single space.
      HTMLUtils.appendTextNode(fragment, " ");
      return;
    }
    // The tab is the one named by the component's TAB_ID parameter.
    String query = TabLayout.getParameterQuery(context.getDataAccessor(),
      component.getParameters().get(TAB_ID));
    // An empty query adds no "?": "Person_details" with "id=101" gives
    // "Person_detailsPage.do?id=101".
    String url = pageID + "Page.do" + (query.length() == 0 ? "" : "?" + query);
    Element frame = HTMLUtils.createElement(fragment, "iframe");
    frame.setAttribute("class", "tab-details-frame");
    frame.setAttribute("src",
      RendererUtils.secureURL(url, context.getDataAccessor()));
    fragment.appendChild(frame);
  }

}
