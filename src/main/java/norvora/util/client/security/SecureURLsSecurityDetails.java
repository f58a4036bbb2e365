package norvora.util.client.security;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the Secure URLs solution, such as the message digest
 * algorithm and salt of URL hashes, by name.
 */
public final class SecureURLsSecurityDetails {

  /**
   * Created once, when the class loads. Every caller shares these settings, and they last until
   * clearSecurityDetails empties them.
   */
  private static final SecureURLsSecurityDetails INSTANCE = new SecureURLsSecurityDetails();

  /**
   * Guarded by this object's lock. Every read and write goes through the synchronized put, get and
   * clearSecurityDetails.
   */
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
   * Gets the message digest algorithm of URL hashes.
   *
   * @return the algorithm name, or <code>null</code> if it is not set
   */
  public String getMessageDigestAlgorithm() {
    return get("messageDigestAlgorithm");
  }

  /**
   * Gets how many times URL hashes are digested.
   *
   * @return the iteration count, 1 if it is not set
   */
  public int getMessageDigestIterationCount() {

    String count = get("messageDigestIterationCount");
    // An unset count means one digest. A set count that is not an integer, such as "2x", throws
    // NumberFormatException. Zero or negative counts are returned as they are.
    return count == null ? 1 : Integer.parseInt(count);
  }

  /**
   * Gets the salt of URL hashes.
   *
   * @return the salt, or <code>null</code> if it is not set
   */
  public String getMessageDigestSalt() {
    return get("messageDigestSalt");
  }

  /**
   * Removes every setting.
   */
  public synchronized void clearSecurityDetails() {
    details.clear();
  }

}
