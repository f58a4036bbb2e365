package norvora.util.client.model;

import norvora.util.client.model.internal.DefaultActionSet;
import norvora.util.client.model.internal.DefaultCluster;
import norvora.util.client.model.internal.DefaultComponent;
import norvora.util.client.model.internal.DefaultComponentBuilder;
import norvora.util.client.model.internal.DefaultContainer;
import norvora.util.client.model.internal.DefaultContainerBuilder;
import norvora.util.client.model.internal.DefaultContainerElement;
import norvora.util.client.model.internal.DefaultFieldBuilder;

/**
 * Creates the builders of the components of the page model.
 */
public final class ComponentBuilderFactory {

  /**
   * Holds only static factory methods, so it is never instantiated.
   */
  private ComponentBuilderFactory() {
  }

  /**
   * Creates a builder of plain components.
   *
   * @param <T> the type of component built
   * @return the builder
   */
  public static <T extends Component> ComponentBuilder<T> createComponentBuilder() {
    // Each builder gets a new prototype of its own. The builder clones it at once as the blank
    // that every later component starts from.
    return new DefaultComponentBuilder<T>(new DefaultComponent());
  }

  /**
   * Creates a builder of plain containers.
   *
   * @return the builder
   */
  public static ContainerBuilder createContainerBuilder() {
    return new DefaultContainerBuilder(new DefaultContainer());
  }

  /**
   * Creates a builder of lists: plain containers of the list's columns.
   *
   * @return the builder
   */
  public static ContainerBuilder createListBuilder() {
    // A list is built exactly like a plain container. Only the settings made on it tell the two
    // apart.
    return new DefaultContainerBuilder(new DefaultContainer());
  }

  /**
   * Creates a builder of action sets.
   *
   * @return the builder
   */
  public static ContainerBuilder createActionSetBuilder() {
    // The prototype's class fixes the class of every component the builder gives, because later
    // prototypes are clones of it.
    return new DefaultContainerBuilder(new DefaultActionSet());
  }

  /**
   * Creates a builder of container elements.
   *
   * @return the builder
   */
  public static ContainerBuilder createContainerElementBuilder() {
    return new DefaultContainerBuilder(new DefaultContainerElement());
  }

  /**
   * Creates a builder of clusters.
   *
   * @return the builder
   */
  public static ContainerBuilder createClusterBuilder() {
    return new DefaultContainerBuilder(new DefaultCluster());
  }

  /**
   * Creates a builder of fields.
   *
   * @return the builder
   */
  public static FieldBuilder createFieldBuilder() {
    // This builder creates its own field prototype.
    return new DefaultFieldBuilder();
  }

}
