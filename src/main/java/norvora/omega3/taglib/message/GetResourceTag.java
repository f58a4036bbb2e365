package norvora.omega3.taglib.message;

import norvora.omega3.taglib.NorvoraTagSupport;

/**
 * The legacy tag that shows the resource a value names. Its markup belonged to
 * the old JSP widget library, which is not rebuilt: this stand-in holds the
 * attributes that the legacy renderers set, and writes nothing.
 */
public class GetResourceTag extends NorvoraTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * Held as the text the attribute was given, not as a boolean; null until set.
   */
  private String localMessage;

  /**
   * Null until set; no default catalog is chosen here.
   */
  private String resourceCat;

  /**
   * Gets whether the resource is a message of the application ("true").
   *
   * @return the value, or <code>null</code>
   */
  public String getLocalMessage() {
    return localMessage;
  }

  /**
   * Sets whether the resource is a message of the application ("true").
   *
   * @param newLocalMessage the value
   */
  public void setLocalMessage(String newLocalMessage) {
    localMessage = newLocalMessage;
  }

  /**
   * Gets the name of the resource catalog.
   *
   * @return the value, or <code>null</code>
   */
  public String getResourceCat() {
    return resourceCat;
  }

  /**
   * Sets the name of the resource catalog.
   *
   * @param newResourceCat the value
   */
  public void setResourceCat(String newResourceCat) {
    resourceCat = newResourceCat;
  }

}
