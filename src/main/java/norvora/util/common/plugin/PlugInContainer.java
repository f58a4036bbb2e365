package norvora.util.common.plugin;

/**
 * A named holder of plug-ins, such as a domain or a style.
 */
public interface PlugInContainer {

  /**
   * Gets the name of the container.
   *
   * @return the name
   */
  String getName();

  /**
   * Gets the plug-in with the given name that applies to this container: its
   * own, or one that a parent gives to its descendants.
   *
   * @param name the plug-in name
   * @return the plug-in, or <code>null</code> if there is none
   */
  PlugIn getPlugIn(String name);

}
