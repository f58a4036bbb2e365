package norvora.util.client.render.component;

import norvora.util.client.BidiUtils;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders the title of a component as a label: plain text, or a span titled
 * with the text when the property <code>use-wrapper-span</code> is "true" or
 * the component is mandatory and <code>mandatory-label-class</code> is set.
 * The span's class is <code>mandatory-label-class</code> for a mandatory
 * component and <code>label-class</code> otherwise. With the parameter
 * <code>APPEND_ELLIPSIS</code> "true", an ellipsis ends the title.
 */
public class LabelRenderer extends AbstractComponentRenderer<Component> {

  private static final String TRUE = "true";

  private static final char ELLIPSIS = '\u2026';

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws DataAccessException {

    String title = getTitle(component, context.getDataAccessor());
    // A null or empty title renders nothing, not even an empty span.
    if (title == null || title.length() == 0) {
      return;
    }
    if (TRUE.equals(component.getParameters().get("APPEND_ELLIPSIS"))) {
      // The ellipsis is added before the span is built, so both the tooltip and the text end with
      // it.
      title += ELLIPSIS;
    }
    String mandatoryClass = getProperty("mandatory-label-class");
    // A component counts as mandatory only when mandatory-label-class is also set. Without that
    // property the MANDATORY parameter is ignored.
    boolean mandatory = mandatoryClass != null
      && TRUE.equals(component.getParameters().get("MANDATORY"));
    if (!mandatory && !TRUE.equals(getProperty("use-wrapper-span"))) {
      HTMLUtils.appendTextNode(fragment, title);
      return;
    }
    String cssClass = mandatory ? mandatoryClass : getProperty("label-class");
    Element span = HTMLUtils.createElement(fragment, "span");
    // An empty class is treated like none, so no empty class attribute appears.
    if (cssClass != null && cssClass.length() > 0) {
      span.setAttribute("class", cssClass);
    }
    span.setAttribute("title", title);
    BidiUtils.appendText(span, title);
    fragment.appendChild(span);
  }

}
