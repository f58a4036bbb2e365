package norvora.omega3.request;

import norvora.util.client.security.SecureURLsSecurityDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request helpers of the client, and the switch of the Secure URLs solution,
 * which adds a hash to the URLs that the client renders.
 */
public final class RequestUtils {

  /** The URL parameter that holds a URL's Secure URLs hash. */
  public static final String URL_HASH_PARAMETER = "suhtp";

  private static final String DEFAULT_DIGEST_ALGORITHM = "SHA-256";

  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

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
      return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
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
      if (!parameter.equals(name) && !parameter.startsWith(name + "=")) {
        kept.append(kept.length() == 0 ? "" : "&").append(parameter);
      }
    }
    return url.substring(0, kept.length() == 0 ? query : query + 1) + kept;
  }

  /**
   * Computes the Secure URLs hash of a URL for a user: the message digest of
   * the salt, the user name and the URL, digested again as many times as the
   * iteration count says, in hexadecimal. The algorithm, iteration count and
   * salt are those of {@link SecureURLsSecurityDetails}.
   *
   * @param url the URL
   * @param userName the user name
   * @return the hash
   */
  public static String getHashOfURL(String url, String userName) {

    SecureURLsSecurityDetails details = SecureURLsSecurityDetails.getInstance();
    String algorithm = details.getMessageDigestAlgorithm();
    String salt = details.getMessageDigestSalt();
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance(algorithm == null ? DEFAULT_DIGEST_ALGORITHM : algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    byte[] hash = digest.digest(((salt == null ? "" : salt) + userName + url)
      .getBytes(StandardCharsets.UTF_8));
    for (int i = 1; i < details.getMessageDigestIterationCount(); i++) {
      hash = digest.digest(hash);
    }
    StringBuilder hex = new StringBuilder();
    for (byte b : hash) {
      hex.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
    }
    return hex.toString();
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
    return secureURLs ? addParameter(url, URL_HASH_PARAMETER, getHashOfURL(url, userName)) : url;
  }

}
