package norvora.util.common.path;

/**
 * The address of a data item, such as <code>/data/si/DISPLAY/name</code>.
 * Two paths are equal when their string forms are.
 */
public interface Path {

  /**
   * Creates the path of a data item below this one.
   *
   * @param segments the segments added, each after a separator (a segment
   *          that starts with one gets no other)
   * @return the longer path
   */
  Path extendPath(String... segments);

  /**
   * Gives the path of one value of a multiple-valued item: the last
   * <code>[]</code> of this path holds the index.
   *
   * @param index the index, from 1
   * @return the path of the value
   */
  Path applyIndex(int index);

}
