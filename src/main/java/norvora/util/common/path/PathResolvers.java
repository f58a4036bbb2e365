package norvora.util.common.path;

/**
 * The resolvers of the data paths of an application: they make the data
 * accessors that read and write the items the paths address.
 */
public interface PathResolvers {

  /**
   * Creates a data accessor over the resolvers.
   *
   * @return the data accessor
   */
  DataAccessor newDataAccessor();

}
