package norvora.util.configuration;

import norvora.util.configuration.internal.NorvoraConfigurationAbstract;
import norvora.util.configuration.internal.NorvoraConfigurationManager;

/**
 * Reads the configuration of the Norvora environment.
 */
public final class NorvoraConfigurationUtil {

  private NorvoraConfigurationUtil() {
  }

  /**
   * Gets the configuration in force.
   *
   * @return the configuration, or <code>null</code> if none is installed
   */
  public static NorvoraConfigurationAbstract getConfiguration() {
    // Reads through the manager's synchronized getter, so an install made on another thread is
    // seen.
    return NorvoraConfigurationManager.getConfiguration();
  }

}
