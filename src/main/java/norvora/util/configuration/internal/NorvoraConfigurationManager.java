package norvora.util.configuration.internal;

/**
 * Holds the configuration of the Norvora environment that is in force.
 */
public final class NorvoraConfigurationManager {

  /**
   * Guarded by the class lock. Both accessors are synchronized, so readers on any thread see the
   * latest install.
   */
  private static NorvoraConfigurationAbstract configuration;

  private NorvoraConfigurationManager() {
  }

  /**
   * Puts a configuration in force, in place of the one before.
   *
   * @param newConfiguration the configuration
   */
  public static synchronized void forceInstall(NorvoraConfigurationAbstract newConfiguration) {
    // Null is accepted and leaves no configuration installed.
    configuration = newConfiguration;
  }

  /**
   * Gets the configuration in force.
   *
   * @return the configuration, or <code>null</code> if none is installed
   */
  public static synchronized NorvoraConfigurationAbstract getConfiguration() {
    return configuration;
  }

}
