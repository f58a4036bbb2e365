package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.render.RendererPlugInUtils;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the title of a page's content: a div holding an h2 heading titled
 * with the title, whose span holds the title, or an empty comment when there
 * is none.
 * <p>
 * The div's class is the property <code>title-div-class</code> (trimmed;
 * "title" when it is not set or blank), followed by the parameters
 * <code>extra-wrapper-div-class</code> and <code>STYLE</code>, each
 * separated by a space unless it starts with one.
 */
public class PageContentTitleRenderer extends AbstractComponentRenderer<Component> {

  /** The class of the div when no other is configured. */
  private static final String DEFAULT_DIV_CLASS = "title";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    // A blank property counts as unset, so a class of only spaces still falls back to "title". The
    // value is trimmed again below, so surrounding spaces never reach the class attribute.
    String divClass = getProperty("title-div-class");
    if (divClass == null || divClass.trim().length() == 0) {
      divClass = DEFAULT_DIV_CLASS;
    }
    String cssClass = RendererPlugInUtils.appendParameters(divClass.trim(), component,
      "extra-wrapper-div-class", "STYLE");

    Element div = HTMLUtils.appendElement(fragment, "div", cssClass);
    Element heading = HTMLUtils.appendElement(div, "h2", null);
    Element span = HTMLUtils.appendElement(heading, "span", null);
    // The div, heading and span are appended before the title is read, so all three are present
    // even when there is no title.
    String title = getTitle(component, context.getDataAccessor());
    if (title != null) {
      heading.setAttribute("title", title);
      HTMLUtils.appendTextNode(span, title);
    } else {
      // The empty comment gives the span content when there is no title, so it is not written as
      // an empty element.
      span.appendChild(fragment.getOwnerDocument().createComment(""));
    }
  }

}
