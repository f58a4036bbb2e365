package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Parameters;
import norvora.util.client.plugin.ClientPlugInException;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Lays out the labels and fields of a cluster in the rows and columns of a
 * Carbon grid. The components come in pairs, a label then its field; each
 * pair is a cluster item: a label element holding the label (left out when
 * the parameter <code>SHOW_LABELS</code> is "false") and a div holding the
 * field, in that order or, with the parameter <code>LAYOUT_ORDER</code>
 * "FIELD", the other way round. The parameter <code>NUM_COLS</code> gives the
 * number of items in a row (1 if it is not set); it and
 * <code>LABEL_WIDTH</code> must be whole numbers, the first above zero. The
 * items are input items when the parameter <code>input-cluster</code> is
 * "true", read-only ones otherwise.
 */
public class SimpleInnerClusterBodyRenderer extends AbstractContainerRenderer {

  private static final String CLASS = "class";

  private static final String DIV = "div";

  private static final String FALSE = "false";

  /** Message: a number parameter of the cluster is not valid. */
  private static final int ERR_BAD_NUMBER = -132000;

  /**
   * {@inheritDoc}
   */
  public void render(Container cluster, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    Parameters parameters = cluster.getParameters();
    // NUM_COLS defaults to 1. A zero would make item % columns throw ArithmeticException, so zero
    // is rejected here along with negative values.
    int columns = parseNumber(parameters.get("NUM_COLS"), 1);
    if (columns <= 0) {
      throw new ClientPlugInException(ERR_BAD_NUMBER, getClass().getName());
    }
    parseNumber(parameters.get("LABEL_WIDTH"), 0);
    // Labels are shown unless the value is exactly "false", and that includes an unset parameter.
    boolean showLabels = !FALSE.equals(parameters.get("SHOW_LABELS"));
    boolean fieldFirst = "FIELD".equals(parameters.get("LAYOUT_ORDER"));
    String itemClass = "true".equals(parameters.get("input-cluster"))
      ? "bx--cluster__item bx--cluster__item--input"
      : "bx--cluster__item bx--cluster__item--read-only-field";

    List<Component> components = cluster.getComponents();
    Element row = null;
    // i moves by a label and field pair and item counts the pairs. For example, 5 components in 2
    // columns give items 0, 1 and 2, and rows start at items 0 and 2.
    for (int i = 0, item = 0; i < components.size(); i += 2, item++) {
      // Item 0 always starts a row, so row is never null where the cell is appended.
      if (item % columns == 0) {
        row = createDiv(fragment, "bx--row");
        fragment.appendChild(row);
      }
      Element clusterItem = createDiv(fragment, itemClass);
      Element label = null;
      if (showLabels) {
        label = HTMLUtils.createElement(fragment, "label");
        label.setAttribute(CLASS, "bx--label");
        renderInto(label, components.get(i), context, contract);
      }
      Element field = createDiv(fragment, "bx--field");
      // With an odd number of components the last label gets an empty field div.
      if (i + 1 < components.size()) {
        renderInto(field, components.get(i + 1), context, contract);
      }
      // The field div is always present. The label goes before it or, with LAYOUT_ORDER "FIELD",
      // after it.
      if (label != null && !fieldFirst) {
        clusterItem.appendChild(label);
      }
      clusterItem.appendChild(field);
      if (label != null && fieldFirst) {
        clusterItem.appendChild(label);
      }
      Element cell = createDiv(fragment, "bx--col");
      cell.appendChild(clusterItem);
      row.appendChild(cell);
    }
  }

  /**
   * Parses a number parameter.
   */
  private int parseNumber(String value, int defaultValue) throws ClientPlugInException {

    // Only an unset parameter takes the default. An empty or non-numeric value throws.
    if (value == null) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new ClientPlugInException(ERR_BAD_NUMBER, e, getClass().getName());
    }
  }

  /**
   * Creates a div of a class.
   */
  private static Element createDiv(Node node, String cssClass) {

    Element div = HTMLUtils.createElement(node, DIV);
    div.setAttribute(CLASS, cssClass);
    return div;
  }

  /**
   * Renders a component into an element.
   */
  private static void renderInto(Element element, Component component,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    // Rendering into a separate fragment puts the component's output inside the element.
    DocumentFragment content = element.getOwnerDocument().createDocumentFragment();
    context.render(component, content, contract.createSubcontract());
    element.appendChild(content);
  }

}
