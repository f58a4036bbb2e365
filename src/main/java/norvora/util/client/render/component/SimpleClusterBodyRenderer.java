package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.ComponentBuilderFactory;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the body of a cluster as the content of a Carbon accordion item:
 * a grid holding the cluster's components. The nested containers are
 * rendered by their own styles; each run of the other components (labels
 * and fields) is gathered, with the cluster's parameters, into an inner
 * cluster rendered by the style {@link #INNER_CLUSTER_BODY_STYLE}. With the
 * parameter <code>SCROLL_HEIGHT</code>, the grid has that height in pixels
 * and the content scrolls.
 */
public class SimpleClusterBodyRenderer extends AbstractContainerRenderer {

  /** The style that renders the labels and fields of a cluster. */
  public static final String INNER_CLUSTER_BODY_STYLE = "norvora-util-client::inner-cluster-body";

  private static final String CLASS = "class";

  /**
   * {@inheritDoc}
   */
  public void render(Container cluster, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    // Without SCROLL_HEIGHT neither the scrollable class nor a height is set. The value goes into
    // the style as given, so 300 gives "height: 300px;".
    String scrollHeight = cluster.getParameters().get("SCROLL_HEIGHT");
    Element content = HTMLUtils.createElement(fragment, "div");
    content.setAttribute(CLASS, scrollHeight == null ? "bx--accordion__content"
      : "bx--accordion__content bx--accordion__content--scrollable");
    content.setAttribute("id", context.getPage().createID());
    Element grid = HTMLUtils.createElement(fragment, "div");
    grid.setAttribute(CLASS, "bx--grid bx--grid--contained");
    if (scrollHeight != null) {
      grid.setAttribute("style", "height: " + scrollHeight + "px;");
    }
    // The children are rendered into a fragment of their own so that they end up inside the grid,
    // not beside it.
    DocumentFragment body = fragment.getOwnerDocument().createDocumentFragment();
    ContainerBuilder inner = null;
    for (Component component : cluster) {
      if (component instanceof Container) {
        // A nested container ends the current run. The gathered labels and fields are rendered
        // first so that the output keeps the cluster's order, and the reset makes the next label
        // start a new inner cluster.
        renderInner(inner, body, context, contract);
        inner = null;
        context.render(component, body, contract.createSubcontract());
      } else {
        if (inner == null) {
          inner = createInnerBuilder(cluster);
        }
        inner.add(component);
      }
    }
    // Renders the run that closes the cluster, if any. A cluster with no components leaves the
    // grid empty.
    renderInner(inner, body, context, contract);
    grid.appendChild(body);
    content.appendChild(grid);
    fragment.appendChild(content);
  }

  /**
   * Creates the builder of an inner cluster with the cluster's parameters.
   */
  private static ContainerBuilder createInnerBuilder(Container cluster) {

    ContainerBuilder builder = ComponentBuilderFactory.createClusterBuilder();
    // Every inner cluster gets all of the outer cluster's parameters, so the inner style sees the
    // same layout settings.
    for (Map.Entry<String, String> parameter : cluster.getParameters().entrySet()) {
      builder.setParameter(parameter.getKey(), parameter.getValue());
    }
    builder.setStyle(INNER_CLUSTER_BODY_STYLE);
    return builder;
  }

  /**
   * Renders an inner cluster, if one was gathered.
   */
  private static void renderInner(ContainerBuilder inner, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    if (inner != null) {
      context.render(inner.getComponent(), fragment, contract.createSubcontract());
    }
  }

}
