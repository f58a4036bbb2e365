package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.Parameters;
import norvora.util.client.view.AbstractContainerRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.Locale;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Lays out the components of a cluster in a table row, one after the other,
 * each as a cell holding its title in a span and a cell holding the
 * component; the columns share the width equally.
 * <p>
 * The parameter <code>ALIGNMENT</code> aligns the table ("center" if it is
 * not set) and <code>LABEL_ALIGN</code> the titles ("right" if it is not
 * set), each as a class "align-" followed by the alignment in lower case.
 * The parameter <code>WIDTH</code> gives the table's width, a percentage,
 * and <code>LABEL_APPEND_COLON</code> "true" ends the titles with a colon.
 */
public class FlowLayoutRenderer extends AbstractContainerRenderer {

  private static final String CLASS = "class";

  private static final String ALIGN = "align-";

  /**
   * {@inheritDoc}
   */
  public void render(Container cluster, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    // The table's class is always set; with ALIGNMENT unset it is "align-center", and with
    // LABEL_ALIGN unset the titles get "align-right".
    Parameters parameters = cluster.getParameters();
    Element table = HTMLUtils.createElement(fragment, "table");
    table.setAttribute(CLASS, alignClass(parameters.get("ALIGNMENT"), "center"));
    if (parameters.get("WIDTH") != null) {
      table.setAttribute("style", "width:" + parameters.get("WIDTH") + "%;");
    }
    // Each component takes two columns, one for its title and one for its value. With no
    // components no col elements are made, and the table still holds one empty row.
    int columns = cluster.getComponents().size() * 2;
    for (int i = 0; i < columns; i++) {
      Element col = HTMLUtils.createElement(fragment, "col");
      // Integer division: three components give six columns of "16%" each, so the widths add to 96
      // rather than 100.
      col.setAttribute("width", 100 / columns + "%");
      table.appendChild(col);
    }
    String labelClass = alignClass(parameters.get("LABEL_ALIGN"), "right");
    // Only the exact string "true" turns the colon on; "TRUE" or "yes" leave it off.
    boolean appendColon = "true".equals(parameters.get("LABEL_APPEND_COLON"));
    Element row = HTMLUtils.createElement(fragment, "tr");
    for (Component component : cluster) {
      String title = getTitle(component, context.getDataAccessor());
      Element labelCell = HTMLUtils.createElement(fragment, "td");
      labelCell.setAttribute(CLASS, labelClass);
      // A component without a title still gets its label cell, so titles and values stay in
      // alternating columns.
      if (title != null) {
        String label = appendColon ? title + ":" : title;
        Element span = HTMLUtils.createElement(fragment, "span");
        // The direction is worked out from the label with its colon, which is the same text the
        // span shows.
        if (BidiUtils.isBidi()) {
          span.setAttribute("dir", BidiUtils.calculateBTDForContextual(label));
        }
        HTMLUtils.appendTextNode(span, label);
        labelCell.appendChild(span);
      }
      row.appendChild(labelCell);
      Element valueCell = HTMLUtils.createElement(fragment, "td");
      // Each component renders into its own fragment under a fresh subcontract, and the result is
      // then moved into the cell.
      DocumentFragment content = fragment.getOwnerDocument().createDocumentFragment();
      context.render(component, content, contract.createSubcontract());
      valueCell.appendChild(content);
      row.appendChild(valueCell);
    }
    Element body = HTMLUtils.createElement(fragment, "tbody");
    body.appendChild(row);
    table.appendChild(body);
    fragment.appendChild(table);
  }

  /**
   * Gives the class of an alignment.
   */
  private static String alignClass(String alignment, String defaultAlignment) {
    // Lower-casing with the English locale gives the same class whatever the default locale is:
    // "Left" gives "align-left". The defaults are used as given, so they must already be lower
    // case.
    return ALIGN + (alignment == null ? defaultAlignment : alignment.toLowerCase(Locale.ENGLISH));
  }

}
