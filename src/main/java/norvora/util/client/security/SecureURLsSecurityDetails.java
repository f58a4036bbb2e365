package norvora.util.client.security;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the Secure URLs solution, such as the message digest
 * algorithm and salt of URL hashes, by name.
 */
public final class SecureURLsSecurityDetails {

  private static final SecureURLsSecurityDetails INSTANCE = new SecureURLsSecurityDetails();

  private final Map<String, String> details = new HashMap<String, String>();

  private SecureURLsSecurityDetails() {
  }

  /**
   * Gets the settings.
   *
   * @return the single instance
   */
  public static SecureURLsSecurityDetails getInstance() {
    return INSTANCE;
  }

  /**
   * Sets a setting.
   *
   * @param name the setting name
   * @param value the value
   */
  public synchronized void put(String name, String value) {
    details.put(name, value);
  }

  /**
   * Gets a setting.
   *
   * @param name the setting name
   * @return the value, or <code>null</code> if it is not set
   */
  public synchronized String get(String name) {
    return details.get(name);
  }

  /**
   * Removes every setting.
   */
  public synchronized void clearSecurityDetails() {
    details.clear();
  }

}
