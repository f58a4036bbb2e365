package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;

/**
 * Renders the text of its configuration property <code>value</code>, and
 * nothing when the property is not set or is empty.
 */
public class LiteralRenderer extends AbstractComponentRenderer<Component> {

  /** The property holding the text. */
  private static final String VALUE_PROPERTY = "value";

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) {

    // Read from the renderer's configuration, not from the component, so every component of this
    // style shows the same text.
    String value = getProperty(VALUE_PROPERTY);
    // An empty value adds no text node at all.
    if (value != null && value.length() > 0) {
      HTMLUtils.appendTextNode(fragment, value);
    }
  }

}
