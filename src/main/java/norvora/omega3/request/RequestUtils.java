package norvora.omega3.request;

import norvora.util.client.security.SecureURLsSecurityDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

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

  /**
   * Gives the hash of a URL for a user, as the Secure URLs solution adds it:
   * the digest of the salt, the user name and the URL, digested as many
   * times in all as the settings of {@link SecureURLsSecurityDetails} say,
   * in Base64, encoded for a URL.
   *
   * @param url the URL
   * @param username the user name
   * @return the hash
   */
  public static String getHashOfURL(String url, String username) {

    SecureURLsSecurityDetails details = SecureURLsSecurityDetails.getInstance();
    String salt = details.get("messageDigestSalt");
    String iterations = details.get("messageDigestIterationCount");
    int rounds = iterations == null ? 1 : Integer.parseInt(iterations);
    try {
      MessageDigest digest = MessageDigest.getInstance(details.get("messageDigestAlgorithm"));
      byte[] hash = digest.digest(((salt == null ? "" : salt) + username + url)
        .getBytes(StandardCharsets.UTF_8));
      for (int i = 1; i < rounds; i++) {
        hash = digest.digest(hash);
      }
      return URLEncoder.encode(Base64.getEncoder().encodeToString(hash), "UTF-8");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Removes a parameter from the query string of a URL.
   *
   * @param url the URL
   * @param name the parameter name
   * @return the URL without the parameter
   */
  public static String removeUrlParameter(String url, String name) {

    int query = url.indexOf('?');
    if (query < 0) {
      return url;
    }
    StringBuilder kept = new StringBuilder();
    for (String parameter : url.substring(query + 1).split("&")) {
      if (!parameter.equals(name) && !parameter.startsWith(name + "=")) {
        kept.append(kept.length() == 0 ? "" : "&").append(parameter);
      }
    }
    return url.substring(0, query) + (kept.length() == 0 ? "" : "?" + kept);
  }

}
