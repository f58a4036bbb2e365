package norvora.util.common.plugin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A plug-in configuration held in memory.
 */
public class DefaultPlugInConfiguration implements PlugInConfiguration {

  private final String purpose;

  private final String className;

  private final String name;

  private final Map<String, String> properties = new HashMap<String, String>();

  /**
   * Keeps local purposes in the order they were set, so local plug-ins load in that order.
   */
  private final Map<String, PlugInConfiguration> localConfigurations =
    new LinkedHashMap<String, PlugInConfiguration>();

  /**
   * Creates a configuration.
   *
   * @param purpose the purpose
   * @param className the plug-in class name
   * @param name the plug-in name
   */
  public DefaultPlugInConfiguration(String purpose, String className, String name) {
    this.purpose = purpose;
    this.className = className;
    this.name = name;
  }

  /**
   * {@inheritDoc}
   */
  public String getPurpose() {
    return purpose;
  }

  /**
   * {@inheritDoc}
   */
  public String getClassName() {
    return className;
  }

  /**
   * {@inheritDoc}
   */
  public String getName() {
    return name;
  }

  /**
   * {@inheritDoc}
   */
  public String getProperty(String propertyName) {
    return properties.get(propertyName);
  }

  /**
   * {@inheritDoc}
   */
  public void setProperty(String propertyName, String value) {
    // A null value is stored and reads back the same as a property that was never set.
    properties.put(propertyName, value);
  }

  /**
   * {@inheritDoc} The plug-in name is the one the local configuration holds.
   */
  public void setLocalConfiguration(String localPurpose, String plugInName,
    PlugInConfiguration configuration) {
    // Setting a purpose again replaces its configuration.
    localConfigurations.put(localPurpose, configuration);
  }

  /**
   * {@inheritDoc}
   */
  public Set<String> getLocalPurposes() {
    // A live view of the keys, not a copy: later settings show in it, and removals through it
    // change this configuration.
    return localConfigurations.keySet();
  }

  /**
   * {@inheritDoc}
   */
  public PlugInConfiguration getLocalConfiguration(String localPurpose) {
    return localConfigurations.get(localPurpose);
  }

}
