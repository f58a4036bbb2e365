package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the components of a container in a pane that scrolls when the
 * parameter <code>SCROLL_HEIGHT</code> gives its height in pixels as a whole
 * number; otherwise the components are rendered as they are. The pane is a
 * div of the class <code>wrapper-div-class</code> ("scrollable" if that
 * property is not set), whose ID is "scrollable" followed by the container's
 * ID and whose style gives the height with the CSS property that the
 * required property <code>height-attribute-name</code> names. A page script
 * adjusts the pane's bottom border.
 */
public class ScrollPaneRenderer extends AbstractContainerRenderer {

  private static final String HEIGHT_ATTRIBUTE_NAME = "height-attribute-name";

  private static final String SCROLLABLE = "scrollable";

  /** Message: a required configuration property is not set. */
  private static final int ERR_PROPERTY_NOT_SET = -121526;

  /**
   * Accepts a configuration that names the height property.
   *
   * @return <code>true</code>
   * @throws PlugInException if it does not
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {

    String name = getProperty(HEIGHT_ATTRIBUTE_NAME);
    // Checked here, so render can build the style without testing for a missing name.
    if (name == null || name.length() == 0) {
      throw new ClientPlugInException(ERR_PROPERTY_NOT_SET, getClass().getName(),
        HEIGHT_ATTRIBUTE_NAME);
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Container container, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    int height;
    try {
      // An absent parameter also lands in the catch, since parseInt throws NumberFormatException
      // for null. The components then render with no pane. Zero or negative numbers are not
      // rejected.
      height = Integer.parseInt(container.getParameters().get("SCROLL_HEIGHT"));
    } catch (NumberFormatException e) {
      renderComponents(container, fragment, context, contract);
      return;
    }
    // With a container ID of "12", the ID is "scrollable12". The script below finds the pane by
    // it.
    String id = SCROLLABLE + container.getID();
    String cssClass = getProperty("wrapper-div-class");
    Element div = HTMLUtils.createElement(fragment, "div");
    // An empty property counts as unset.
    div.setAttribute("class", cssClass == null || cssClass.length() == 0 ? SCROLLABLE : cssClass);
    div.setAttribute("id", id);
    // E.g. a property of "max-height" and a height of 200 give "max-height: 200px;".
    div.setAttribute("style", getProperty(HEIGHT_ATTRIBUTE_NAME) + ": " + height + "px;");
    // Components render into a detached fragment that is moved into the div. The div joins the
    // output only once complete.
    DocumentFragment content = fragment.getOwnerDocument().createDocumentFragment();
    renderComponents(container, content, context, contract);
    div.appendChild(content);
    fragment.appendChild(div);
    // The script gets the same ID and height as the pane.
    context.getPage().addScript(
      "norvora.util.alterScrollableListBottomBorder(\"" + id + "\"," + height + ");");
  }

  /**
   * Renders the components of the container into a fragment.
   */
  private void renderComponents(Container container, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    for (Component component : container) {
      context.render(component, fragment, contract.createSubcontract());
    }
  }

}
