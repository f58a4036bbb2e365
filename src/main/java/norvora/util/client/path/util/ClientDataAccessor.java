package norvora.util.client.path.util;

import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.PathResolvers;

/**
 * Holds the data accessor of the client application, for code that has no
 * renderer context to ask.
 */
public final class ClientDataAccessor {

  /**
   * Shared by everything loaded by this class, so a later init replaces the accessor for every
   * caller.
   */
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
   * Sets the data accessor of the application to one made by path resolvers.
   *
   * @param resolvers the resolvers, or <code>null</code> to clear the data
   *          accessor
   */
  public static void init(PathResolvers resolvers) {
    // The accessor is made once here and then returned by every getInstance call until the next
    // init.
    instance = resolvers == null ? null : resolvers.newDataAccessor();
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
