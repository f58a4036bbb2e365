package norvora.util.common.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * A plug-in container that holds its own plug-ins and the plug-ins that it
 * gives to its descendants, and inherits those of its parent.
 */
public class DefaultPlugInContainer implements PlugInContainer {

  private final String name;

  private final DefaultPlugInContainer parent;

  /**
   * Plug-ins that getPlugIn finds for this container itself.
   */
  private final Map<String, PlugIn> ownPlugIns = new HashMap<String, PlugIn>();

  /**
   * Plug-ins found only by descendants; this container's own lookup never sees them.
   */
  private final Map<String, PlugIn> descendantPlugIns = new HashMap<String, PlugIn>();

  /**
   * Creates a container.
   *
   * @param name the container name
   * @param parent the parent container, or <code>null</code>
   */
  public DefaultPlugInContainer(String name, DefaultPlugInContainer parent) {
    this.name = name;
    this.parent = parent;
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return name;
  }

  /**
   * Adds a plug-in to this container for the given targets. The plug-in joins
   * this container if it has none yet.
   *
   * @param plugIn the plug-in
   * @param targets where the plug-in applies
   * @return the plug-in
   */
  public PlugIn addPlugIn(PlugIn plugIn, PlugInTarget... targets) {

    // Every target other than SELF counts as a descendant target, and with no targets the plug-in
    // is added to neither map. A later plug-in with the same name replaces the earlier one.
    for (PlugInTarget target : targets) {
      if (target == PlugInTarget.SELF) {
        ownPlugIns.put(plugIn.getName(), plugIn);
      } else {
        descendantPlugIns.put(plugIn.getName(), plugIn);
      }
    }
    // The first container a plug-in joins stays its container, even when it is added to others
    // later.
    if (plugIn instanceof AbstractPlugIn && ((AbstractPlugIn) plugIn).getContainer() == null) {
      ((AbstractPlugIn) plugIn).setContainer(this);
    }
    return plugIn;
  }

  /**
   * {@inheritDoc}
   */
  public PlugIn getPlugIn(String plugInName) {

    // An own plug-in hides one of the same name given by an ancestor.
    PlugIn plugIn = ownPlugIns.get(plugInName);
    if (plugIn == null && parent != null) {
      plugIn = parent.getDescendantPlugIn(plugInName);
    }
    return plugIn;
  }

  /**
   * Gets the plug-in that this container or one of its ancestors gives to its
   * descendants.
   *
   * @param plugInName the plug-in name
   * @return the plug-in, or <code>null</code>
   */
  private PlugIn getDescendantPlugIn(String plugInName) {

    // The nearest ancestor that gives a plug-in of this name wins.
    PlugIn plugIn = descendantPlugIns.get(plugInName);
    if (plugIn == null && parent != null) {
      plugIn = parent.getDescendantPlugIn(plugInName);
    }
    return plugIn;
  }

}
