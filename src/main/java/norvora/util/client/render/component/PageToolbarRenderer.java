package norvora.util.client.render.component;

import norvora.omega3.taglib.ScreenContext;
import norvora.util.client.model.Component;
import norvora.util.client.model.Page;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the page toolbar: a div of role "toolbar" holding a refresh
 * button, a print button (unless the application configuration's
 * <code>disable.context.panel.print</code> is "true") and, when the parameter
 * <code>online-help-indicator</code> is "true", a help button that opens in a
 * new window. Page scripts make the buttons work. Nothing is rendered in a
 * smart panel.
 * <p>
 * Properties: the classes <code>page-toolbar-div-class</code>,
 * <code>page-toolbar-refresh-button-class</code>,
 * <code>page-toolbar-print-button-class</code> and
 * <code>page-toolbar-help-button-class</code>, and the keys of the client
 * texts that title the buttons, <code>page-toolbar-refresh-button-title</code>,
 * <code>page-toolbar-print-button-title</code> and
 * <code>page-toolbar-help-button-title</code>. The client text
 * <code>page.toolbar.label</code> labels the toolbar.
 */
public class PageToolbarRenderer extends AbstractComponentRenderer<Component> {

  private static final Path PRINT_DISABLED_PATH = ClientPaths.CONFIG_RESOURCES_PATH.extendPath(
    "norvora.omega3.ApplicationConfiguration", "disable.context.panel.print");

  private static final String TRUE = "true";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws DataAccessException {

    DataAccessor data = context.getDataAccessor();
    ScreenContext screenContext = (ScreenContext) data.getRaw(
      ActionControlRenderer.SCREEN_CONTEXT_PATH);
    // In a smart panel the whole toolbar is left out, including its require statement and button
    // scripts. A missing screen context counts as not a smart panel.
    if (screenContext != null && screenContext.hasContextBits(ScreenContext.SMART_PANEL)) {
      return;
    }
    Page page = context.getPage();
    Element toolbar = HTMLUtils.createElement(fragment, "div");
    toolbar.setAttribute("class", getProperty("page-toolbar-div-class", "page-toolbar"));
    toolbar.setAttribute("id", page.createUniqueID());
    toolbar.setAttribute("role", "toolbar");
    toolbar.setAttribute("aria-label", text(data, "page.toolbar.label"));
    fragment.appendChild(toolbar);

    // Required because the refresh button's action calls norvora.util.Refresh.refreshPage.
    page.addRequireStatement("require([\"norvora/util/Refresh\"]);");
    addButton(toolbar, page, data, "refresh", "norvora.util.Refresh.refreshPage();");
    // Only the exact string "true" disables printing. Any other value, or none, keeps the print
    // button.
    if (!TRUE.equals(data.get(PRINT_DISABLED_PATH))) {
      addButton(toolbar, page, data, "print", "window.print();");
    }
    // As with printing, only the exact string "true" adds the help button.
    if (TRUE.equals(component.getParameters().get("online-help-indicator"))) {
      Element help = addButton(toolbar, page, data, "help",
        "norvora.util.openPageHelp('" + page.getPageID() + "');");
      help.setAttribute("target", "_blank");
    }
  }

  /**
   * Appends a button and the script that runs its action when it is clicked.
   *
   * @return the button
   */
  private Element addButton(Element toolbar, Page page, DataAccessor data, String name,
    String action) throws DataAccessException {

    String titleKey = getProperty("page-toolbar-" + name + "-button-title");
    // Without a title-key property the key defaults to page.toolbar.<name>, e.g.
    // page.toolbar.print. The one text serves as the button's title and aria-label and the image's
    // alt.
    String title = text(data, titleKey == null ? "page.toolbar." + name : titleKey);
    Element button = HTMLUtils.createElement(toolbar, "a");
    // Each button gets a fresh page-unique ID, which the click script below uses to find it.
    String id = page.createUniqueID();
    button.setAttribute("id", id);
    // The class defaults to the button's name, e.g. "refresh".
    button.setAttribute("class", getProperty("page-toolbar-" + name + "-button-class", name));
    button.setAttribute("title", title);
    button.setAttribute("aria-label", title);
    button.setAttribute("ariaindex", "0");
    button.setAttribute("href", "#");
    // The image is created from the toolbar's document but attached to the button. It is blank and
    // hidden from assistive technology, so the button's label comes from its title and aria-label.
    Element image = HTMLUtils.createElement(toolbar, "img");
    image.setAttribute("src", ActionControlRenderer.BLANK_IMAGE);
    image.setAttribute("alt", title);
    image.setAttribute("aria-hidden", TRUE);
    button.appendChild(image);
    toolbar.appendChild(button);
    // stopEvent keeps the "#" href from being followed when the action runs.
    page.addScript("dojo.connect(dojo.byId('" + id + "'), 'onclick', function(e){"
      + "dojo.stopEvent(e);" + action + "});");
    return button;
  }

  /**
   * Gets a client text.
   */
  private static String text(DataAccessor data, String key) throws DataAccessException {
    return data.get(ClientPaths.CDEJ_RESOURCES_PATH.extendPath(key));
  }

}
