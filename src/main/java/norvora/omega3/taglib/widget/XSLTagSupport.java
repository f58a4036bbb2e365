package norvora.omega3.taglib.widget;

import norvora.omega3.taglib.NorvoraTagSupport;

/**
 * The base of the legacy widget tags that transform their data with a
 * configured style sheet.
 */
public abstract class XSLTagSupport extends NorvoraTagSupport {

  private static final long serialVersionUID = 1L;

  /**
   * Shared by every widget tag below this class; null until set.
   */
  private String config;

  /**
   * Gets the name of the widget's configuration.
   *
   * @return the value, or <code>null</code>
   */
  public String getConfig() {
    return config;
  }

  /**
   * Sets the name of the widget's configuration.
   *
   * @param newConfig the value
   */
  public void setConfig(String newConfig) {
    config = newConfig;
  }

}
