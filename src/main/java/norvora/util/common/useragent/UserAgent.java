package norvora.util.common.useragent;

import java.io.Serializable;

/**
 * The browser of the user, as its User-Agent header describes it.
 */
public class UserAgent implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The session attribute that holds the user agent. */
  public static final String SESSION_KEY = "ua-session-key";

  private final String userAgentString;

  /**
   * Creates a user agent.
   *
   * @param userAgentString the User-Agent header, or <code>null</code> if
   *          the browser sent none
   */
  public UserAgent(String userAgentString) {
    // Null is kept as given, so getUserAgentString may return null.
    this.userAgentString = userAgentString;
  }

  /**
   * Gets the User-Agent header.
   *
   * @return the header, or <code>null</code>
   */
  public String getUserAgentString() {
    return userAgentString;
  }

  /**
   * Tells whether the browser is a mobile one, which names itself "Mobile".
   *
   * @return <code>true</code> for a mobile browser
   */
  public boolean isMobile() {
    // Case-sensitive search for Mobile anywhere in the header. A missing header counts as not
    // mobile.
    return userAgentString != null && userAgentString.contains("Mobile");
  }

}
