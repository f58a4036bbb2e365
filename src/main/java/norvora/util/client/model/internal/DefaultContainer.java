package norvora.util.client.model.internal;

import norvora.util.client.model.Component;
import norvora.util.client.model.Container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A container of components.
 */
public class DefaultContainer extends DefaultComponent implements Container {

  private List<Component> components = new ArrayList<Component>();

  /**
   * {@inheritDoc}
   */
  public List<Component> getComponents() {
    // Returns the live list; changes made through it change the container.
    return components;
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Component> iterator() {
    return components.iterator();
  }

  /**
   * Adds a component.
   *
   * @param component the component
   */
  public void add(Component component) {
    components.add(component);
  }

  /**
   * Copies the container, with its own list of the same components.
   *
   * @return the copy
   */
  @Override
  public DefaultContainer clone() {

    DefaultContainer copy = (DefaultContainer) super.clone();
    // A new list of the same components, so adding to the copy does not add to the original. This
    // keeps the builder's blank empty.
    copy.components = new ArrayList<Component>(components);
    return copy;
  }

}
