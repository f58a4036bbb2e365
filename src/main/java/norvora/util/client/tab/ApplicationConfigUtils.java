package norvora.util.client.tab;

import norvora.omega3.user.UserPreferences;
import norvora.util.client.application.view.ApplicationConfig;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.render.component.ActionControlRenderer;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;

/**
 * Reads the application of the current user: its ID, which the user's
 * preferences name, its parsed definition and its property resources. The ID
 * last read is kept as the application of the current thread (the request
 * being served).
 */
public final class ApplicationConfigUtils {

  /**
   * Kept per thread, so requests served on different threads each see their own ID. A reused
   * thread keeps its last ID until the next read.
   */
  private static final ThreadLocal<String> APPLICATION_ID = new ThreadLocal<String>();

  private ApplicationConfigUtils() {
  }

  /**
   * Reads the ID of the user's application from the user's preferences and
   * keeps it as the application of the current thread.
   *
   * @param data the data accessor
   * @return the application ID, or <code>null</code> if the preferences name
   *         none
   * @throws DataAccessException if the session holds no user preferences
   */
  public static String readApplicationID(DataAccessor data) throws DataAccessException {

    // Cleared first, so that if reading the preferences throws, the thread holds no ID left from
    // an earlier request.
    APPLICATION_ID.remove();
    UserPreferences preferences = (UserPreferences) data.getRaw(ActionControlRenderer.PREFS_PATH);
    // No preferences at the path give a null ID, and that null is kept as the thread's ID.
    String applicationID = preferences == null ? null : preferences.getApplicationID();
    APPLICATION_ID.set(applicationID);
    return applicationID;
  }

  /**
   * Gets the ID of the application of the current thread, as last read.
   *
   * @return the application ID, or <code>null</code>
   */
  public static String getApplicationID() {
    return APPLICATION_ID.get();
  }

  /**
   * Gets the parsed definition of the user's application.
   *
   * @param data the data accessor
   * @return the application configuration
   * @throws DataAccessException if the preferences or the definition cannot
   *           be read
   */
  public static ApplicationConfig getApplicationConfig(DataAccessor data)
    throws DataAccessException {

    // Reads the ID again, which also resets the thread's application ID as a side effect.
    return (ApplicationConfig) data.getRaw(ClientPaths.APPLICATION_PATH.extendPath(
      readApplicationID(data)));
  }

  /**
   * Gets a value of an application's property resources.
   *
   * @param data the data accessor
   * @param applicationID the application ID
   * @param key the key of the value
   * @return the value
   * @throws DataAccessException if the value cannot be read
   */
  public static String getProperty(DataAccessor data, String applicationID, String key)
    throws DataAccessException {

    // The key goes between the brackets as it is: application "crm" and key "title" give
    // "crm.properties[title]".
    return data.get(ClientPaths.APP_PROP_RESOURCE_PATH.extendPath(applicationID
      + ".properties[" + key + "]"));
  }

}
