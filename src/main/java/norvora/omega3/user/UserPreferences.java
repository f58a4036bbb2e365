package norvora.omega3.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The preferences and identity of the user, kept in the user's session.
 */
public class UserPreferences implements Serializable {

  /**
   * The preferences are kept in the session. Keep this value while the serialised form stays
   * compatible, or sessions stored earlier cannot be read back.
   */
  private static final long serialVersionUID = 1L;

  /** The preference that holds the format the user enters dates in. */
  public static final String DATE_FORMAT = "date.format";

  /** The date format of a user who has not chosen one. */
  public static final String DEFAULT_DATE_FORMAT = "d/M/yyyy";

  /**
   * A HashMap, so a null name and a null value are accepted. A null value reads back the same as
   * an unset preference.
   */
  private final Map<String, String> preferences = new HashMap<String, String>();

  private String userName;

  private String userTitle;

  private String userFirstName;

  private String userSurname;

  private String applicationID;

  /**
   * Sets a preference.
   *
   * @param name the preference name, such as "high.contrast.enabled"
   * @param value the value
   */
  public void setUserPreference(String name, String value) {
    // Replaces any earlier value of the same name.
    preferences.put(name, value);
  }

  /**
   * Gets a preference.
   *
   * @param name the preference name
   * @return the value, or <code>null</code> if it is not set
   */
  public String getUserPreference(String name) {
    return preferences.get(name);
  }

  /**
   * Gets the format the user enters dates in, such as "d/M/yyyy".
   *
   * @return the {@link #DATE_FORMAT} preference, or the default format
   */
  public String getDateFormat() {

    String format = getUserPreference(DATE_FORMAT);
    // Only null falls back to the default; any other value set for the preference is returned as
    // it is.
    return format == null ? DEFAULT_DATE_FORMAT : format;
  }

  /**
   * Gets the user name.
   *
   * @return the user name
   */
  public String getUserName() {
    return userName;
  }

  /**
   * Sets the user name.
   *
   * @param newUserName the user name
   */
  public void setUserName(String newUserName) {
    userName = newUserName;
  }

  /**
   * Gets the user's title, such as "Mr".
   *
   * @return the title
   */
  public String getUserTitle() {
    return userTitle;
  }

  /**
   * Sets the user's title.
   *
   * @param newUserTitle the title
   */
  public void setUserTitle(String newUserTitle) {
    userTitle = newUserTitle;
  }

  /**
   * Gets the user's first name.
   *
   * @return the first name
   */
  public String getUserFirstName() {
    return userFirstName;
  }

  /**
   * Sets the user's first name.
   *
   * @param newUserFirstName the first name
   */
  public void setUserFirstName(String newUserFirstName) {
    userFirstName = newUserFirstName;
  }

  /**
   * Gets the user's surname.
   *
   * @return the surname
   */
  public String getUserSurname() {
    return userSurname;
  }

  /**
   * Sets the user's surname.
   *
   * @param newUserSurname the surname
   */
  public void setUserSurname(String newUserSurname) {
    userSurname = newUserSurname;
  }

  /**
   * Gets the ID of the application the user works in.
   *
   * @return the application ID
   */
  public String getApplicationID() {
    return applicationID;
  }

  /**
   * Sets the ID of the application the user works in.
   *
   * @param newApplicationID the application ID
   */
  public void setApplicationID(String newApplicationID) {
    applicationID = newApplicationID;
  }

}
