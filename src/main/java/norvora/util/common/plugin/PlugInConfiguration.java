package norvora.util.common.plugin;

import java.util.Set;

/**
 * The configuration of a plug-in: its purpose, class and name, its properties
 * and the configurations of its local plug-ins (the plug-ins it uses, each
 * for a local purpose).
 */
public interface PlugInConfiguration {

  /**
   * Gets the purpose the plug-in is configured for.
   *
   * @return the purpose
   */
  String getPurpose();

  /**
   * Gets the name of the plug-in class.
   *
   * @return the class name
   */
  String getClassName();

  /**
   * Gets the plug-in name.
   *
   * @return the plug-in name
   */
  String getName();

  /**
   * Gets a property value.
   *
   * @param name the property name
   * @return the value, or <code>null</code> if it is not set
   */
  String getProperty(String name);

  /**
   * Sets a property value.
   *
   * @param name the property name
   * @param value the value
   */
  void setProperty(String name, String value);

  /**
   * Sets the configuration of the local plug-in for a purpose.
   *
   * @param localPurpose the local purpose
   * @param plugInName the name of the local plug-in
   * @param configuration its configuration
   */
  void setLocalConfiguration(String localPurpose, String plugInName,
    PlugInConfiguration configuration);

  /**
   * Gets the local purposes that have a configuration.
   *
   * @return the local purposes
   */
  Set<String> getLocalPurposes();

  /**
   * Gets the configuration of the local plug-in for a purpose.
   *
   * @param localPurpose the local purpose
   * @return the configuration, or <code>null</code>
   */
  PlugInConfiguration getLocalConfiguration(String localPurpose);

}
