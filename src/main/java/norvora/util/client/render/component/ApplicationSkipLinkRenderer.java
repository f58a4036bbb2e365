package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the link that lets keyboard users skip the application frame to the
 * main content, or, when the property <code>type</code> is "destination",
 * the hidden anchor it leads to. The client texts
 * <code>landmark.skip.link</code> and <code>landmark.main</code> are their
 * texts.
 */
public class ApplicationSkipLinkRenderer extends AbstractApplicationComponentRenderer {

  /**
   * Shared by the link's href and the anchor's id and name, so both renderings point at the same
   * place.
   */
  private static final String DESTINATION = "skip-dest";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws DataAccessException {

    DataAccessor data = context.getDataAccessor();
    Element div = appendElement(fragment, "div", null);
    Element anchor = appendElement(div, "a", null);
    // Any other type, including none, renders the link.
    if ("destination".equals(getProperty("type"))) {
      anchor.setAttribute("class", "access hidden");
      anchor.setAttribute("id", DESTINATION);
      anchor.setAttribute("name", DESTINATION);
      // tabIndex -1 lets the anchor take focus when the link jumps to it, without putting it in
      // the tab order.
      anchor.setAttribute("tabIndex", "-1");
      HTMLUtils.appendTextNode(anchor, getClientText(data, "landmark.main"));
    } else {
      anchor.setAttribute("class", "bx--skip-to-content");
      anchor.setAttribute("id", "skipLink");
      // tabIndex 0 keeps the link in the normal tab order.
      anchor.setAttribute("tabIndex", "0");
      anchor.setAttribute("href", "#" + DESTINATION);
      HTMLUtils.appendTextNode(anchor, getClientText(data, "landmark.skip.link"));
    }
  }

}
