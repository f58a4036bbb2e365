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

  /** The URL parameter that holds a URL's Secure URLs hash. */
  public static final String HASH_PARAMETER = "suhtp";

  /** The digest algorithm when the security details name none. */
  private static final String DEFAULT_DIGEST_ALGORITHM = "SHA-256";

  /**
   * One switch for the whole class loader, read and written without synchronization.
   */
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
   * Escapes a text for use in a URL, such as a parameter name or value.
   *
   * @param text the text
   * @return the escaped text, with spaces as "%20"
   */
  public static String escapeURL(String text) {

    try {
      // URLEncoder encodes a space as "+". A literal "+" is already "%2B" by then, so the replace
      // touches only spaces: "a b+c" gives "a%20b%2Bc".
      return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported, so this is not reached.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Adds a parameter to a URL's query.
   *
   * @param url the URL
   * @param name the parameter name, escaped
   * @param value the parameter value, escaped
   * @return the URL with the parameter
   */
  public static String addParameter(String url, String name, String value) {

    String separator;
    // "p.do" gives "p.do?n=v"; "p.do?" and "p.do?a=1&" take no separator; "p.do?a=1" gives
    // "p.do?a=1&n=v".
    if (url.indexOf('?') < 0) {
      separator = "?";
    } else {
      separator = url.endsWith("?") || url.endsWith("&") ? "" : "&";
    }
    return url + separator + name + "=" + value;
  }

  /**
   * Removes a parameter, every time it occurs, from a URL's query.
   *
   * @param url the URL
   * @param name the parameter name, escaped
   * @return the URL without the parameter
   */
  public static String removeUrlParameter(String url, String name) {

    int query = url.indexOf('?');
    if (query < 0) {
      return url;
    }
    StringBuilder kept = new StringBuilder();
    for (String parameter : url.substring(query + 1).split("&")) {
      // Matches the whole name, bare or before "=": removing "id" keeps "idx=3".
      if (!parameter.equals(name) && !parameter.startsWith(name + "=")) {
        kept.append(kept.length() == 0 ? "" : "&").append(parameter);
      }
    }
    // With nothing kept, the "?" goes too: "p.do?id=1" gives "p.do".
    return url.substring(0, kept.length() == 0 ? query : query + 1) + kept;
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
      String algorithm = details.getMessageDigestAlgorithm();
      String salt = details.getMessageDigestSalt();
      MessageDigest digest = MessageDigest.getInstance(
        algorithm == null ? DEFAULT_DIGEST_ALGORITHM : algorithm);
      // The user name follows the URL part with no separator.
      digest.update((hashedPart(url) + username).getBytes(StandardCharsets.UTF_8));
      // digest(salt) adds the decoded salt, finishes the first hash and resets, so each round
      // below digests only the previous hash. A salt that is not Base64 throws
      // IllegalArgumentException, which is not caught.
      byte[] hash = digest.digest(salt == null ? new byte[0] : Base64.getDecoder().decode(salt));
      int iterations = details.getMessageDigestIterationCount();
      // A count of 0 or less adds no rounds; 2 gives three digests in all.
      for (int i = 0; i < iterations; i++) {
        hash = digest.digest(hash);
      }
      // Base64 may hold "+", "/" and "=", which are escaped here for use as a parameter value.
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
    // "en_US/Person_homePage.do?id=1&o3ctx=4" gives "Person_homePage.do?id=1".
    String page = query < 0 ? url : url.substring(0, query);
    StringBuilder part = new StringBuilder(page.substring(page.lastIndexOf('/') + 1));
    char separator = '?';
    if (query >= 0) {
      for (String parameter : url.substring(query + 1).split("&")) {
        // Empty parameters are skipped, so "a=1&&b=2" hashes like "a=1&b=2"; the order of the
        // parameters still changes the hash. Any name starting with "o3" is left out.
        if (parameter.length() > 0 && !parameter.startsWith("o3")) {
          part.append(separator).append(parameter);
          separator = '&';
        }
      }
    }
    return part.toString();
  }

  /**
   * Adds the Secure URLs hash of a URL to it, when the solution is on.
   *
   * @param url the URL
   * @param userName the user name the hash is for
   * @return the URL with its hash, or the URL itself when the solution is
   *         off
   */
  public static String addHashToURL(String url, String userName) {
    // The hash is taken from the URL before its parameter is added, so it does not cover itself.
    return secureURLs ? addParameter(url, HASH_PARAMETER, getHashOfURL(url, userName)) : url;
  }

}
