/*
 * Reruns the debug edit renderer tests against DebugViewRenderer, overriding only the renderer
 * class and the expected plug-in name.
 */
package norvora.util.client.domain.render.view;

import norvora.util.client.domain.render.edit.DebugEditRendererTestCase;

/**
 * Unit test for the DebugViewRenderer.java class.
 */
public class DebugViewRendererTestCase extends DebugEditRendererTestCase {

  // -------------------------------------------------------------------------
  // Set up of the test data.
  // -------------------------------------------------------------------------
  @Override
  protected Class<?> getRendererClass() {

    // Every inherited test now renders with this view renderer.
    return (DebugViewRenderer.class);
  }

  // -------------------------------------------------------------------------
  // Tests.
  // -------------------------------------------------------------------------
  /**
   * Test plug-in name.
   */
  @Override
  public void testPlugInName() throws Exception {

    // Replaces the inherited name check, since this renderer is expected under view-renderer.
    assertEquals("The domain view renderer plug-in the wrong name.",
        "view-renderer", getRenderer().getName());
  }
}
