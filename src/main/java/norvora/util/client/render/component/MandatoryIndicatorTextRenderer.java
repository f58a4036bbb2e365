package norvora.util.client.render.component;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import org.w3c.dom.DocumentFragment;

/**
 * Renders the text that tells users what marks a mandatory field: the client
 * text resource whose key is the configuration property <code>value</code>,
 * which must be set.
 */
public class MandatoryIndicatorTextRenderer extends AbstractComponentRenderer<Component> {

  /** The property holding the key of the text. */
  private static final String VALUE_PROPERTY = "value";

  /**
   * Accepts a configuration that sets the key of the text.
   *
   * @return <code>true</code>
   * @throws PlugInException if the key is not set
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {
    // Fails the configuration when the key is missing, so render can use the property unchecked.
    // The key's value is not kept here.
    getRequiredProperty(VALUE_PROPERTY);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void render(Component component, DocumentFragment fragment,
    RendererContext context, RendererContract contract) throws ClientException {

    // The property is a resource key, not the text. The shown text is looked up in the client
    // resources each time this renders.
    HTMLUtils.appendTextNode(fragment, RendererUtils.getCDEJResource(
      context.getDataAccessor(), getProperty(VALUE_PROPERTY)));
  }

}
