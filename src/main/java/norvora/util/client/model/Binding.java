package norvora.util.client.model;

import norvora.util.common.path.Path;

/**
 * The paths that a field reads its value from and writes it to.
 */
public class Binding {

  private Path sourcePath;

  private Path targetPath;

  /**
   * Gets the path the value is read from.
   *
   * @return the path, or <code>null</code>
   */
  public Path getSourcePath() {
    return sourcePath;
  }

  /**
   * Sets the path the value is read from.
   *
   * @param path the path
   */
  public void setSourcePath(Path path) {
    sourcePath = path;
  }

  /**
   * Gets the path the value is written to. A field with one is edited.
   *
   * @return the path, or <code>null</code>
   */
  public Path getTargetPath() {
    return targetPath;
  }

  /**
   * Sets the path the value is written to.
   *
   * @param path the path
   */
  public void setTargetPath(Path path) {
    targetPath = path;
  }

}
