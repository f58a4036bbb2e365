/*
 * An immutable holder that pairs a name with a maximum size, both kept as strings exactly as
 * passed, null included.
 */
package norvora.util.client.render;

public final class OptionsHelper {

  private final String ctName;

  private final String maxSize;

  public OptionsHelper(String ctName, String maxSize) {
    this.ctName = ctName;
    this.maxSize = maxSize;
  }

  public String getCTName() {
    return ctName;
  }

  public String getMaxSize() {
    return maxSize;
  }

}
