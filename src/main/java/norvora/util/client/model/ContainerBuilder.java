package norvora.util.client.model;

/**
 * Builds containers.
 */
public interface ContainerBuilder extends ComponentBuilder<Container> {

  /**
   * Adds a component to the container.
   *
   * @param component the component
   */
  void add(Component component);

}
