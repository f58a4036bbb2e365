package norvora.util.common.path;

/**
 * A path held as its string form.
 */
public class DefaultPath implements Path {

  /**
   * A segment that already starts with this gets no second one, so "/x" joined with "/y" gives
   * "/x/y".
   */
  private static final String SEPARATOR = "/";

  private final String path;

  /**
   * Creates a path from its string form.
   *
   * @param path the path
   */
  public DefaultPath(String path) {
    this.path = path;
  }

  /**
   * Creates a path from its segments, joined by separators.
   *
   * @param segments the segments
   */
  public DefaultPath(String[] segments) {
    this(join(null, segments));
  }

  /**
   * {@inheritDoc}
   */
  public Path extendPath(String... segments) {
    return new DefaultPath(join(path, segments));
  }

  /**
   * {@inheritDoc}
   */
  public Path applyIndex(int index) {

    int at = path.lastIndexOf("[]");
    // The index goes inside the last "[]" only: "/x/y[]/z" with index 2 gives "/x/y[2]/z"; earlier
    // "[]" pairs stay empty.
    return new DefaultPath(path.substring(0, at + 1) + index + path.substring(at + 1));
  }

  private static String join(String start, String[] segments) {

    StringBuilder joined = new StringBuilder();
    if (start != null) {
      joined.append(start);
    }
    for (String segment : segments) {
      // No separator goes before the first segment when there is no start, so {"a", "b"} gives
      // "a/b".
      if ((joined.length() > 0 || start != null) && !segment.startsWith(SEPARATOR)) {
        joined.append(SEPARATOR);
      }
      joined.append(segment);
    }
    return joined.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object other) {
    // Any Path with the same string form is equal, so hashCode hashes that string form too.
    return other instanceof Path && toString().equals(other.toString());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    return path.hashCode();
  }

  /**
   * Gives the string form of the path.
   *
   * @return the path
   */
  @Override
  public String toString() {
    return path;
  }

}
