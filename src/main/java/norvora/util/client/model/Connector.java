package norvora.util.client.model;

import norvora.util.common.path.Path;

/**
 * A pair of paths that a component copies data between.
 */
public class Connector {

  private final Path sourcePath;

  private final Path targetPath;

  /**
   * Creates a connector.
   *
   * @param sourcePath the path data is copied from, or <code>null</code>
   * @param targetPath the path data is copied to, or <code>null</code>
   */
  public Connector(Path sourcePath, Path targetPath) {
    // Either path may be null; neither is checked. The fields are final, so a connector shared by
    // copied components cannot be changed through one of them.
    this.sourcePath = sourcePath;
    this.targetPath = targetPath;
  }

  /**
   * Gets the path data is copied from.
   *
   * @return the path, or <code>null</code>
   */
  public Path getSourcePath() {
    return sourcePath;
  }

  /**
   * Gets the path data is copied to.
   *
   * @return the path, or <code>null</code>
   */
  public Path getTargetPath() {
    return targetPath;
  }

}
