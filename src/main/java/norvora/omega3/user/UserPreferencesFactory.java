package norvora.omega3.user;

import javax.servlet.http.HttpSession;

/**
 * Gives the preferences of the user of a session.
 */
public final class UserPreferencesFactory {

  /** The session attribute that holds the preferences. */
  public static final String SESSION_ATTRIBUTE = "__o3uprefs";

  private UserPreferencesFactory() {
  }

  /**
   * Gets the preferences kept in a session, creating and keeping new ones if
   * it has none.
   *
   * @param session the session
   * @return the preferences
   */
  public static UserPreferences getUserPreferences(HttpSession session) {

    // Throws ClassCastException if something other than UserPreferences is stored under this name.
    UserPreferences preferences = (UserPreferences) session.getAttribute(SESSION_ATTRIBUTE);
    // Once it is stored, later calls for the session return this same instance.
    if (preferences == null) {
      preferences = new UserPreferences();
      session.setAttribute(SESSION_ATTRIBUTE, preferences);
    }
    return preferences;
  }

}
