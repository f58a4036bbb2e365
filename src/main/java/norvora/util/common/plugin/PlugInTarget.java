package norvora.util.common.plugin;

/**
 * Where a plug-in added to a container applies.
 */
public enum PlugInTarget {

  /** The container itself. */
  SELF,

  /** Every container created with this container as its parent. */
  DESCENDANT

}
