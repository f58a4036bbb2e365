package norvora.util.client.domain.render.view;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Field;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Shows a field with the component renderer of the style that the
 * <code>component-style</code> property names.
 */
public class ComponentAdapterViewRenderer extends AbstractViewRenderer {

  /** The property that names the style. */
  private static final String STYLE_PROPERTY = "component-style";

  /**
   * Checks that the style is named.
   *
   * @return <code>true</code>
   * @throws PlugInException if it is not
   */
  @Override
  public boolean acceptConfiguration() throws PlugInException {
    // A missing style fails when the renderer is configured rather than on first render.
    getRequiredProperty(STYLE_PROPERTY);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public void render(Field field, DocumentFragment fragment,
    RendererContext context, RendererContract contract)
    throws ClientException, DataAccessException, PlugInException {

    // The style is looked up through the context on each render. The unchecked cast relies on that
    // style's renderer taking fields.
    ComponentRenderer<Field> renderer = (ComponentRenderer<Field>) context.getStyle(
      getProperty(STYLE_PROPERTY)).getComponentRenderer();
    RendererUtils.acceptData(field, renderer);
    renderer.render(field, fragment, context, contract);
  }

}
