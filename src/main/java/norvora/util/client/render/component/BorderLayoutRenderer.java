package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Parameters;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Lays out the components of a container one below the other in a div.
 * <p>
 * The div's classes are the property <code>wrapper-div-class</code> and the
 * parameters <code>extra-wrapper-div-class</code> and <code>STYLE</code>; the
 * parameter <code>WIDTH</code>, a percentage, gives its width. With the
 * property <code>use-internal-divs</code> "true", each component is in a div
 * of its own.
 * <p>
 * A container named "cluster" is laid out as a Carbon accordion: a div of
 * the class "bx--cluster" (labelled by the parameter <code>SUMMARY</code>)
 * holds a section with one accordion item, in which the styles
 * {@link #CLUSTER_HEADING_STYLE} and {@link #CLUSTER_BODY_STYLE} render the
 * cluster's heading and body. The parameter <code>BEHAVIOR</code> "NONE"
 * disables the accordion and "COLLAPSED" starts the item collapsed.
 */
public class BorderLayoutRenderer extends AbstractContainerRenderer {

  /** The style that renders the heading of a cluster. */
  public static final String CLUSTER_HEADING_STYLE = "norvora-util-client::cluster-heading";

  /** The style that renders the body of a cluster. */
  public static final String CLUSTER_BODY_STYLE = "norvora-util-client::cluster-body";

  /**
   * The container name that switches to the accordion layout.
   */
  private static final String CLUSTER = "cluster";

  private static final String CLASS = "class";

  private static final String DIV = "div";

  /**
   * {@inheritDoc}
   */
  public void render(Container container, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Parameters parameters = container.getParameters();
    String width = parameters.get("WIDTH");
    // A null, empty or "0" width counts as none. For example, "50" gives the style "width: 50%;".
    boolean hasWidth = width != null && width.length() > 0 && !"0".equals(width);
    Element div = HTMLUtils.createElement(fragment, DIV);
    if (CLUSTER.equals(container.getName())) {
      renderCluster(container, div, hasWidth, context, contract);
    } else {
      // When all three are unset or blank, the div gets no class attribute at all.
      String cssClass = joinClasses(getProperty("wrapper-div-class"),
        parameters.get("extra-wrapper-div-class"), parameters.get("STYLE"));
      if (cssClass.length() > 0) {
        div.setAttribute(CLASS, cssClass);
      }
      boolean internalDivs = "true".equals(getProperty("use-internal-divs"));
      for (Component component : container) {
        // Each component renders into a fresh fragment of the same document, so it can be wrapped
        // in an internal div before it is attached.
        DocumentFragment content = fragment.getOwnerDocument().createDocumentFragment();
        // Each component gets a subcontract of its own.
        context.render(component, content, contract.createSubcontract());
        if (internalDivs) {
          Element internal = HTMLUtils.createElement(fragment, DIV);
          internal.appendChild(content);
          div.appendChild(internal);
        } else {
          div.appendChild(content);
        }
      }
    }
    // This applies to clusters as well as plain containers. A cluster with a width also gets
    // bx--cluster--full-width.
    if (hasWidth) {
      div.setAttribute("style", "width: " + width + "%;");
    }
    // The fragment gets the div only here, after its content, class and width are set.
    fragment.appendChild(div);
  }

  /**
   * Renders a cluster as a Carbon accordion in a div.
   */
  private void renderCluster(Container cluster, Element div, boolean hasWidth,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Parameters parameters = cluster.getParameters();
    String behavior = parameters.get("BEHAVIOR");
    // The STYLE parameter and the width class are left out when not set.
    div.setAttribute(CLASS, joinClasses("bx--cluster", parameters.get("STYLE"),
      hasWidth ? "bx--cluster--full-width" : null));
    if (parameters.get("SUMMARY") != null) {
      div.setAttribute("aria-label", parameters.get("SUMMARY"));
    }
    Element section = HTMLUtils.createElement(div, "section");
    // "NONE" leaves out data-accordion and marks the accordion disabled.
    if ("NONE".equals(behavior)) {
      section.setAttribute(CLASS, "bx--accordion bx--accordion--section bx--accordion--disabled");
    } else {
      section.setAttribute(CLASS, "bx--accordion bx--accordion--section");
      section.setAttribute("data-accordion", "");
    }
    Element item = HTMLUtils.createElement(div, DIV);
    // Any behavior other than "COLLAPSED", including none, starts the item open.
    item.setAttribute(CLASS, "COLLAPSED".equals(behavior) ? "bx--accordion__item"
      : "bx--accordion__item bx--accordion__item--active");
    DocumentFragment content = div.getOwnerDocument().createDocumentFragment();
    // The heading and the body render into one fragment, heading first.
    renderWithStyle(cluster, CLUSTER_HEADING_STYLE, content, context, contract);
    renderWithStyle(cluster, CLUSTER_BODY_STYLE, content, context, contract);
    item.appendChild(content);
    section.appendChild(item);
    div.appendChild(section);
  }

  /**
   * Renders a component with the renderer of a style other than its own.
   */
  @SuppressWarnings("unchecked")
  private void renderWithStyle(Component component, String styleName,
    DocumentFragment fragment, RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    // The unchecked cast relies on the style's renderer accepting any Component.
    ComponentRenderer<Component> renderer =
      (ComponentRenderer<Component>) context.getStyle(styleName).getComponentRenderer();
    RendererUtils.acceptData(component, renderer);
    renderer.render(component, fragment, context, contract.createSubcontract());
  }

  /**
   * Joins CSS classes, leaving out those not set or blank.
   */
  private static String joinClasses(String... classes) {

    StringBuilder joined = new StringBuilder();
    for (String cssClass : classes) {
      // Blank entries are dropped and the others trimmed. For example, (" a ", null, "", "b")
      // gives "a b".
      if (cssClass != null && cssClass.trim().length() > 0) {
        if (joined.length() > 0) {
          joined.append(' ');
        }
        joined.append(cssClass.trim());
      }
    }
    return joined.toString();
  }

}
