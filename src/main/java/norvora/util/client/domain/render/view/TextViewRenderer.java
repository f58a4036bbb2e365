package norvora.util.client.domain.render.view;

import norvora.util.client.BidiUtils;
import norvora.util.client.model.Field;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Shows the value of a field's source path as text: a value of several lines
 * as one block a line, and no value as a marked non-breaking space.
 */
public class TextViewRenderer extends AbstractViewRenderer {

  /** The comment that marks an empty value. */
  private static final String NO_VALUE = "o3nv";

  /** A non-breaking space. */
  private static final String NBSP = "\u00a0";

  /**
   * {@inheritDoc}
   */
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    String value = getSourceValue(field, context);
    // An empty value still yields output: a marker comment and a non-breaking space.
    if (value == null || value.length() == 0) {
      fragment.appendChild(fragment.getOwnerDocument().createComment(NO_VALUE));
      HTMLUtils.appendTextNode(fragment, NBSP);
      return;
    }
    // This splits on LF or CRLF, and the limit -1 keeps trailing empty lines, so "a\n" gives two
    // lines, "a" and "".
    String[] lines = value.split("\r?\n", -1);
    if (lines.length == 1) {
      BidiUtils.appendText(fragment, value);
      return;
    }
    Element div = HTMLUtils.createElement(fragment, "div");
    div.setAttribute("class", "text-field");
    for (String line : lines) {
      Element lineDiv = HTMLUtils.createElement(fragment, "div");
      lineDiv.setAttribute("class", "line");
      if (line.length() == 0) {
        // Empty lines get a non-breaking space, so no line div is left empty.
        HTMLUtils.appendTextNode(lineDiv, NBSP);
      } else {
        BidiUtils.appendText(lineDiv, line);
      }
      div.appendChild(lineDiv);
    }
    fragment.appendChild(div);
  }

}
