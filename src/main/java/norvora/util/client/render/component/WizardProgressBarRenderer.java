package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.DefaultPath;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the progress bar of a wizard: a numbered item for each of its
 * pages, marked as visited, last visited, current or to do, and the title
 * and description of the current page.
 * <p>
 * The wizard is described by an application property resource, named by the
 * parameter <code>property-resource-id</code> or, when it is not set, by the
 * value of the source path of the component's first connector:
 * <code>Number.Wizard.Pages</code> gives the number of pages,
 * <code>Wizard.PageID.n</code> the ID of page n, and
 * <code>&lt;page ID&gt;.Wizard.Item.Text</code>,
 * <code>.Wizard.Page.Title</code> and <code>.Wizard.Page.Desc</code> the
 * text of its item, its title and its description.
 */
public class WizardProgressBarRenderer extends AbstractComponentRenderer<Component> {

  private static final String NUMBER_OF_PAGES = "Number.Wizard.Pages";

  /** Message: the component names no property resource. */
  private static final int ERR_NO_RESOURCE = -121806;

  /** Message: a property is not a number. */
  private static final int ERR_NOT_NUMERIC = -121807;

  /** Message: a number property is less than one. */
  private static final int ERR_LESS_THAN_ONE = -121808;

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientPlugInException, DataAccessException {

    DataAccessor dataAccessor = context.getDataAccessor();
    String resourceID = component.getParameters().get("property-resource-id");
    // The parameter takes precedence. The first connector's source path is used only when the
    // parameter is unset, and it may also resolve to null.
    if (resourceID == null && !component.getConnectors().isEmpty()) {
      resourceID = dataAccessor.get(component.getConnectors().get(0).getSourcePath());
    }
    if (resourceID == null) {
      throw new ClientPlugInException(ERR_NO_RESOURCE, getClass().getName());
    }
    // Properties are read as <resource>[<key>] under this path.
    String resource = ClientPaths.APP_PROP_RESOURCE_PATH + "/" + resourceID;
    String number = property(dataAccessor, resource, NUMBER_OF_PAGES);
    int pages;
    try {
      // A missing page count gives null, which parseInt rejects with NumberFormatException, so it
      // is reported as not numeric.
      pages = Integer.parseInt(number);
    } catch (NumberFormatException e) {
      throw new ClientPlugInException(ERR_NOT_NUMERIC, NUMBER_OF_PAGES, getClass().getName(),
        number);
    }
    if (pages < 1) {
      throw new ClientPlugInException(ERR_LESS_THAN_ONE, NUMBER_OF_PAGES, getClass().getName(),
        number);
    }

    String[] pageIDs = new String[pages];
    String[] texts = new String[pages];
    int current = -1;
    String currentPageID = context.getPage().getPageID();
    for (int i = 0; i < pages; i++) {
      // Keys count pages from 1, so index 0 reads Wizard.PageID.1. Each page ID must be set
      // because it is dereferenced below.
      pageIDs[i] = property(dataAccessor, resource, "Wizard.PageID." + (i + 1));
      texts[i] = property(dataAccessor, resource, pageIDs[i] + ".Wizard.Item.Text");
      // If a page ID appears twice, the later page becomes current.
      if (pageIDs[i].equals(currentPageID)) {
        current = i;
      }
    }
    // The title and description are keyed by the current page ID even when that page is not among
    // the wizard's pages.
    String title = property(dataAccessor, resource, currentPageID + ".Wizard.Page.Title");
    String description = property(dataAccessor, resource, currentPageID + ".Wizard.Page.Desc");

    Element bar = HTMLUtils.appendElement(fragment, "div", null);
    bar.setAttribute("id", "wizard-progress-bar");
    Element items = HTMLUtils.appendElement(bar, "ul", null);
    items.setAttribute("id", "wizard-progress-bar-crumbs");
    for (int i = 0; i < pages; i++) {
      String state = i == current ? "current"
        : i == current - 1 ? "last-visited" : i < current ? "visited" : "todo";
      // The first item's class is its state with "first " in front.
      Element item = HTMLUtils.appendElement(items, "li", i == 0 ? "first " + state : state);
      HTMLUtils.appendTextNode(HTMLUtils.appendElement(item, "span", "num"), String.valueOf(i + 1));
      HTMLUtils.appendTextNode(HTMLUtils.appendElement(item, "span", "txt"), texts[i]);
      if (i == current) {
        // The current page's title goes into a polite live region so that assistive technology
        // announces it.
        Element alert = HTMLUtils.appendElement(item, "div", "hideAriaLiveElement");
        alert.setAttribute("aria-live", "polite");
        HTMLUtils.appendTextNode(alert, title);
      }
    }
    Element heading = HTMLUtils.appendElement(bar, "h2", null);
    heading.setAttribute("id", "wizard-progress-bar-page-desc");
    HTMLUtils.appendTextNode(HTMLUtils.appendElement(heading, "span", "title"), title);
    HTMLUtils.appendTextNode(HTMLUtils.appendElement(heading, "span", "desc"), description);
  }

  /**
   * Reads a property of the wizard's property resource.
   */
  private static String property(DataAccessor dataAccessor, String resource, String key)
    throws DataAccessException {
    return dataAccessor.get(new DefaultPath(resource + "[" + key + "]"));
  }

}
