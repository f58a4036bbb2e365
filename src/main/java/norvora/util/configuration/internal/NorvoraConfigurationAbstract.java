package norvora.util.configuration.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the configurations of the Norvora environment: named string
 * properties.
 */
public abstract class NorvoraConfigurationAbstract {

  /**
   * A plain HashMap: properties should be put before the configuration is installed and read by
   * other threads.
   */
  private final Map<String, String> properties = new HashMap<String, String>();

  /**
   * Sets a property.
   *
   * @param key the property name
   * @param value the value
   */
  protected void putString(String key, String value) {
    // A later put for a key replaces the earlier value.
    properties.put(key, value);
  }

  /**
   * Gets a property.
   *
   * @param key the property name
   * @return the value, or <code>null</code> if it is not set
   */
  public String getString(String key) {
    return properties.get(key);
  }

}
