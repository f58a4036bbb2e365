package norvora.util.client.model;

import norvora.util.common.path.Path;

/**
 * The paths that a field reads its value from and writes it to.
 */
public class Binding {

  private Path sourcePath;

  private Path targetPath;

  private Path optionsPath;

  private Path optionsAliasPath;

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

  /**
   * Gets the path of the options that a selection field offers.
   *
   * @return the path, or <code>null</code>
   */
  public Path getOptionsPath() {
    return optionsPath;
  }

  /**
   * Sets the path of the options.
   *
   * @param path the path
   */
  public void setOptionsPath(Path path) {
    optionsPath = path;
  }

  /**
   * Gets the path of the descriptions of the options.
   *
   * @return the path, or <code>null</code>
   */
  public Path getOptionsAliasPath() {
    return optionsAliasPath;
  }

  /**
   * Sets the path of the descriptions of the options.
   *
   * @param path the path
   */
  public void setOptionsAliasPath(Path path) {
    optionsAliasPath = path;
  }

  /**
   * Copies the binding.
   *
   * @return a binding with the same paths
   */
  public Binding copy() {

    // The copy shares the path objects with this binding. Since the setters only replace
    // references, setting a path on either binding leaves the other unchanged.
    Binding copy = new Binding();
    copy.sourcePath = sourcePath;
    copy.targetPath = targetPath;
    copy.optionsPath = optionsPath;
    copy.optionsAliasPath = optionsAliasPath;
    return copy;
  }

}
