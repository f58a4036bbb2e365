package norvora.util.client.render.component;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the in-page navigation of a page: a list with an item for each
 * component of a container, each rendered by its own renderer. When the page
 * has a screen context the list is held in a tab container, whose tab strip
 * is disabled on a page shown in the main content area.
 */
public class InPageNavRenderer extends AbstractComponentRenderer<Container> {

  /** The property naming the CSS class of the list. */
  public static final String CSS_CLASS_PROPERTY = "in-page-nav-class";

  /** The CSS class of the list when the property is not set. */
  public static final String DEFAULT_CSS_CLASS = "in-page-navigation-tabs";

  /** Message: the data is not a container with components. */
  private static final int ERR_NOT_A_FILLED_CONTAINER = -121802;

  /** The screen context bit of a page shown in the main content area. */
  private static final int PAGE_DISPLAY = 4096;

  /** The CSS classes of the tab container of the list. */
  private static final String TAB_CONTAINER_CLASS = " dijitTabContainer dijitContainer"
    + " dijitTabContainerTop dijitLayoutContainer dijitTabContainerNoLayout";

  /** The screen context of the page. */
  private static final Path SCREEN_CONTEXT_PATH =
    ClientPaths.SCOPED_ATTRIBUTE_PATH.extendPath("page", "screenContext");

  /**
   * Accepts containers that hold at least one component.
   *
   * @param data the data
   * @return <code>true</code>
   * @throws ClientPlugInException if the data is not such a container
   */
  @Override
  public boolean acceptData(Object data) throws PlugInException {

    // Null fails the instanceof test, so null data throws rather than returning false. A container
    // with no components throws as well.
    if (!(data instanceof Container) || ((Container) data).getComponents().isEmpty()) {
      throw new ClientPlugInException(ERR_NOT_A_FILLED_CONTAINER, getClass().getName());
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Container container, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Element list = HTMLUtils.createElement(fragment, "ul");
    String cssClass = getProperty(CSS_CLASS_PROPERTY);
    list.setAttribute("class", cssClass == null ? DEFAULT_CSS_CLASS : cssClass);
    // Items keep the container's order. Each component renders into its own fragment under a fresh
    // subcontract before it is moved into its item.
    for (Component component : container.getComponents()) {
      Element item = HTMLUtils.createElement(fragment, "li");
      DocumentFragment content = fragment.getOwnerDocument().createDocumentFragment();
      context.render(component, content, contract.createSubcontract());
      item.appendChild(content);
      list.appendChild(item);
    }

    // Anything stored here that is not a ScreenContext, including no value at all, leaves the list
    // unwrapped and appended on its own.
    Object screenContext = context.getDataAccessor().getRaw(SCREEN_CONTEXT_PATH);
    if (!(screenContext instanceof ScreenContext)) {
      fragment.appendChild(list);
      return;
    }
    Element tabContainer = HTMLUtils.createElement(fragment, "div");
    // With the PAGE_DISPLAY bit set, the container also gets "ipn-page" and "tabStrip-disabled".
    // Without it, only the base and tab container classes are used.
    if (((ScreenContext) screenContext).hasContextBits(PAGE_DISPLAY)) {
      tabContainer.setAttribute("class", "in-page-nav-tabContainer ipn-page"
        + TAB_CONTAINER_CLASS + " tabStrip-disabled");
    } else {
      tabContainer.setAttribute("class", "in-page-nav-tabContainer" + TAB_CONTAINER_CLASS);
    }
    tabContainer.appendChild(list);
    fragment.appendChild(tabContainer);
  }

}
