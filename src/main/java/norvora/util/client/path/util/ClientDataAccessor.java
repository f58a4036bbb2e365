package norvora.util.client.path.util;

import norvora.util.common.path.DataAccessor;

/**
 * Holds the data accessor of the client application, for code that has no
 * renderer context to ask.
 */
public final class ClientDataAccessor {

  private static DataAccessor instance;

  private ClientDataAccessor() {
  }

  /**
   * Sets the data accessor of the application.
   *
   * @param dataAccessor the data accessor
   */
  public static void init(DataAccessor dataAccessor) {
    instance = dataAccessor;
  }

  /**
   * Gets the data accessor of the application.
   *
   * @return the data accessor, or <code>null</code> before {@link #init}
   */
  public static DataAccessor getInstance() {
    return instance;
  }

}
