/*
 * Reruns every inherited view-renderer test against ComponentAdapterEditRenderer, overriding only
 * the renderer class and the plug-in name edit-renderer.
 */
package norvora.util.client.domain.render.edit;

import norvora.util.client.domain.render.view.ComponentAdapterViewRendererTestCase;

public class ComponentAdapterEditRendererTestCase extends
    ComponentAdapterViewRendererTestCase {

  @Override
  protected Class<?> getRendererClass() {
    return ComponentAdapterEditRenderer.class;
  }

  @Override
  protected String getPlugInName() {
    return "edit-renderer";
  }
}
