/*
 * Points component-renderer tests at the component-renderer plug-in and at a renderer loader for
 * the test-style style.
 */
package norvora.util.client.render;

import norvora.util.client.model.Component;
import norvora.util.client.view.internal.ComponentRendererPlugInLoader;
import norvora.util.common.plugin.PlugInLoader;

/**
 * Abstract test case for test case classes that test component rendering.
 */
public abstract class AbstractComponentRendererTestCase extends
    AbstractRendererTestCase<Component> {

  @Override
  protected String getPlugInName() {
    return "component-renderer";
  }

  @Override
  protected PlugInLoader getPlugInLoader() {
    // getClass() returns the concrete test subclass, so that subclass's class loader is the one
    // handed to the loader.
    final PlugInLoader l =
        new ComponentRendererPlugInLoader("test-style", getClass()
            .getClassLoader());
    return l;
  }

}
