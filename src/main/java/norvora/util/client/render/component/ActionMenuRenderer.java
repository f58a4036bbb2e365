package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.common.util.xml.HTMLSerializer;
import norvora.util.dom.html2.HTMLUtils;

import java.io.IOException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders an action menu: the first <code>NUM_ITEMS_TO_SURFACE</code> action
 * controls of a container that render anything are shown as they are, the
 * others go into a drop-down menu. Controls that render nothing (hidden by a
 * condition) take no place.
 * <p>
 * The drop-down button is a div of the parameter <code>wrapper-div-id</code>
 * (made unique unless <code>page-label-enabled</code> is "true"; a unique ID
 * if it is not set) and class
 * <code>extra-wrapper-div-class</code>, shown when the menu has items. The
 * menu itself, labelled by the client text that the property
 * <code>action-menu-label</code> names and of class
 * <code>action-menu-control-div-class</code>, is registered as the button's
 * template string by a page script. The items write their single quotes
 * escaped for that string, as {@link ActionControlRenderer}'s menu types do;
 * other single quotes and line breaks are escaped here.
 */
public class ActionMenuRenderer extends AbstractComponentRenderer<Container> {

  /** Message: the data is not a container of action controls. */
  private static final int ERR_BAD_DATA = -132000;

  private static final String DEFAULT_LABEL = "norvora.actions.menu.title";

  /**
   * Accepts a container holding components.
   *
   * @param data the data
   * @return <code>false</code> for no data
   * @throws ClientPlugInException if the data is not a container or is empty
   */
  @Override
  public boolean acceptData(Object data) throws ClientPlugInException {
    return RendererUtils.acceptContainer(data, this, ERR_BAD_DATA);
  }

  /**
   * {@inheritDoc}
   */
  public void render(Container component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    String surfaced = component.getParameters().get("NUM_ITEMS_TO_SURFACE");
    // Without the parameter every item goes into the menu. A value that is not a number throws
    // NumberFormatException, and a negative one acts as 0.
    int toSurface = surfaced == null ? 0 : Integer.parseInt(surfaced);
    Element menu = HTMLUtils.createElement(fragment, "div");
    menu.setAttribute("data-dojo-type", "dijit/Menu");
    setClass(menu, getProperty("action-menu-control-div-class"));
    menu.setAttribute("aria-label", context.getDataAccessor().get(
      ClientPaths.CDEJ_RESOURCES_PATH.extendPath(getProperty("action-menu-label", DEFAULT_LABEL))));
    for (Component item : component) {
      DocumentFragment itemFragment = fragment.getOwnerDocument().createDocumentFragment();
      context.render(item, itemFragment, contract.createSubcontract());
      // An item that renders nothing takes no surfaced place. With NUM_ITEMS_TO_SURFACE 2 and
      // items A (hidden), B, C and D, B and C are shown and D goes into the menu.
      if (!itemFragment.hasChildNodes()) {
        continue;
      }
      if (toSurface > 0) {
        fragment.appendChild(itemFragment);
        toSurface--;
      } else {
        menu.appendChild(itemFragment);
      }
    }

    String id = component.getParameters().get("wrapper-div-id");
    if (id == null) {
      id = context.getPage().createUniqueID();
    } else if (!"true".equals(component.getParameters().get("page-label-enabled"))) {
      // The suffix keeps apart the IDs of menus rendered from the same parameter on one page. With
      // page-label-enabled "true" the ID is used as given.
      id = id + "_" + context.getPage().createUniqueID();
    }
    // The button is drawn only when the menu has items, but the template below is registered
    // either way.
    if (menu.hasChildNodes()) {
      Element button = HTMLUtils.createElement(fragment, "div");
      button.setAttribute("id", id);
      button.setAttribute("data-dojo-type", "norvora/widget/DeferredDropDownButton");
      setClass(button, component.getParameters().get("extra-wrapper-div-class"));
      button.appendChild(HTMLUtils.createElement(fragment, "span"));
      fragment.appendChild(button);
    }
    String template;
    try {
      template = HTMLSerializer.toString(menu);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    // Escapes only single quotes without a backslash before them, because the items escape theirs
    // already, and turns line breaks into \n, so the menu fits one single-quoted script string.
    // For example, it's becomes it\'s, while it\'s stays as it is.
    template = template.replaceAll("(?<!\\\\)'", "\\\\'").replace("\n", "\\n");
    context.getPage().addRequireStatement("require([\"norvora/widget/DeferredDropDownButton\"]);\n"
      + "if(!norvora.widgetTemplates){norvora.widgetTemplates={};}\n"
      + "norvora.widgetTemplates['" + id + "']='" + template + "';");
  }

  /**
   * Sets the class of an element, if there is one.
   */
  private static void setClass(Element element, String cssClass) {

    if (cssClass != null && cssClass.length() > 0) {
      element.setAttribute("class", cssClass);
    }
  }

}
