package norvora.util.client.domain.render.view;

import norvora.util.client.ClientException;
import norvora.util.client.domain.render.RendererUtils;
import norvora.util.client.model.Component;
import norvora.util.client.model.Field;
import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.plugin.PlugInException;

import org.w3c.dom.DocumentFragment;

/**
 * Shows a field with the component renderer of the style that the
 * "component-style" property names.
 */
public class ComponentAdapterViewRenderer extends AbstractComponentRenderer<Field> {

  /** The plug-in name of view renderers. */
  public static final String NAME = "view-renderer";

  /** The property that names the style. */
  private static final String COMPONENT_STYLE = "component-style";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Checks that the style is named.
   *
   * @throws PlugInException if the "component-style" property is not set
   */
  @Override
  public void acceptConfiguration() throws PlugInException {
    getRequiredProperty(COMPONENT_STYLE);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public void render(Field field, DocumentFragment fragment, RendererContext context,
    RendererContract contract) throws ClientException, DataAccessException, PlugInException {

    ComponentRenderer<Component> renderer = (ComponentRenderer<Component>) context.getStyle(
      getProperty(COMPONENT_STYLE)).getComponentRenderer();
    RendererUtils.acceptData(field, renderer);
    renderer.render(field, fragment, context, contract);
  }

}
