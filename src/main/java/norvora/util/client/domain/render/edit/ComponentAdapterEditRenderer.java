package norvora.util.client.domain.render.edit;

import norvora.util.client.domain.render.view.ComponentAdapterViewRenderer;

/**
 * Edits a field with the component renderer of the style that the
 * "component-style" property names.
 */
public class ComponentAdapterEditRenderer extends ComponentAdapterViewRenderer {

  /**
   * Gets the plug-in name.
   *
   * @return {@link AbstractEditRenderer#NAME}
   */
  @Override
  public String getName() {
    // Rendering comes from the view adapter, but the name registers this plug-in as an edit
    // renderer.
    return AbstractEditRenderer.NAME;
  }

}
