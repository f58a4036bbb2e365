package norvora.util.client.model.internal;

import norvora.util.client.model.Component;
import norvora.util.client.model.Container;
import norvora.util.client.model.ContainerBuilder;

/**
 * Builds containers.
 */
public class DefaultContainerBuilder extends DefaultComponentBuilder<Container>
  implements ContainerBuilder {

  /**
   * Creates a builder.
   *
   * @param prototype the container the settings are made on
   */
  public DefaultContainerBuilder(DefaultContainer prototype) {
    // Requiring a DefaultContainer is what lets add cast the prototype, since its clones keep that
    // class.
    super(prototype);
  }

  /**
   * {@inheritDoc}
   */
  public void add(Component component) {
    ((DefaultContainer) getPrototype()).add(component);
  }

}
