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

  /** The URL parameter that carries the hash of a URL. */
  public static final String HASH_PARAMETER = "suhtp";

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
   * Gives the hash of a URL for a user, URL-encoded for use as the value of
   * {@link #HASH_PARAMETER}. The hash covers the page name (the last segment
   * of the URL's path) and the parameters other than the client's own
   * <code>o3...</code> ones, followed by the user name. It is the
   * {@link SecureURLsSecurityDetails} message digest of that text and the
   * Base64 salt, digested again as many times as the iteration count says.
   *
   * @param url the URL, such as "en_US/Person_homePage.do?id=1&amp;o3ctx=4"
   * @param username the user name
   * @return the hash
   */
  public static String getHashOfURL(String url, String username) {

    SecureURLsSecurityDetails details = SecureURLsSecurityDetails.getInstance();
    try {
      MessageDigest digest = MessageDigest.getInstance(details.get("messageDigestAlgorithm"));
      digest.update((hashedPart(url) + username).getBytes(StandardCharsets.UTF_8));
      byte[] hash = digest.digest(Base64.getDecoder().decode(details.get("messageDigestSalt")));
      int iterations = Integer.parseInt(details.get("messageDigestIterationCount"));
      for (int i = 0; i < iterations; i++) {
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
   * Gives the part of a URL that its hash covers.
   */
  private static String hashedPart(String url) {

    int query = url.indexOf('?');
    String page = query < 0 ? url : url.substring(0, query);
    StringBuilder part = new StringBuilder(page.substring(page.lastIndexOf('/') + 1));
    char separator = '?';
    if (query >= 0) {
      for (String parameter : url.substring(query + 1).split("&")) {
        if (parameter.length() > 0 && !parameter.startsWith("o3")) {
          part.append(separator).append(parameter);
          separator = '&';
        }
      }
    }
    return part.toString();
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
