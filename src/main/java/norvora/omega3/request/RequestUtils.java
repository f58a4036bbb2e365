package norvora.omega3.request;

/**
 * Request helpers of the client, and the switch of the Secure URLs solution,
 * which adds a hash to the URLs that the client renders.
 */
public final class RequestUtils {

  private static boolean secureURLs;

  private RequestUtils() {
  }

  /**
   * Turns the Secure URLs solution on.
   */
  public static void enableSecureURLs() {
    secureURLs = true;
  }

  /**
   * Turns the Secure URLs solution off.
   */
  public static void disableSecureURLs() {
    secureURLs = false;
  }

  /**
   * Tells whether the Secure URLs solution is on.
   *
   * @return <code>true</code> if it is on
   */
  public static boolean isSecureURLsEnabled() {
    return secureURLs;
  }

}
