package norvora.util.client.render.component;

import norvora.util.client.model.Component;
import norvora.util.client.view.AbstractComponentRenderer;

/**
 * The base of the renderers of the components of the application frame,
 * such as its banner, menu and sections.
 */
public abstract class AbstractApplicationComponentRenderer
  extends AbstractComponentRenderer<Component> {

}
