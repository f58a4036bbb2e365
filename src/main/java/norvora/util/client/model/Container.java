package norvora.util.client.model;

import java.util.List;

/**
 * A component that holds other components, in order.
 */
public interface Container extends Component, Iterable<Component> {

  /**
   * Gets the components held.
   *
   * @return the components
   */
  List<Component> getComponents();

}
