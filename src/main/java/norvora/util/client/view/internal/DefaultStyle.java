package norvora.util.client.view.internal;

import norvora.util.client.view.AbstractComponentRenderer;
import norvora.util.client.view.ComponentRenderer;
import norvora.util.common.plugin.DefaultPlugInContainer;

/**
 * A style that plug-ins can be added to.
 */
public class DefaultStyle extends DefaultPlugInContainer implements ClientStyle {

  /**
   * Creates a style.
   *
   * @param name the style name
   */
  public DefaultStyle(String name) {
    super(name, null);
  }

  /**
   * {@inheritDoc}
   */
  public ComponentRenderer<?> getComponentRenderer() {
    // A plug-in stored under this name that is not a ComponentRenderer fails the cast here.
    return (ComponentRenderer<?>) getPlugIn(AbstractComponentRenderer.NAME);
  }

}
