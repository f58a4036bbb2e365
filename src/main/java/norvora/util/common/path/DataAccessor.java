package norvora.util.common.path;

/**
 * Reads and writes the data items that paths address. A value is read in one
 * of three forms: formatted for the user, generic (locale-neutral text) or
 * raw (the object itself).
 */
public interface DataAccessor {

  /**
   * Gets the formatted value of a data item.
   *
   * @param path the path
   * @return the value
   * @throws DataAccessException if the item cannot be read
   */
  String get(Path path) throws DataAccessException;

  /**
   * Gets the generic value of a data item.
   *
   * @param path the path
   * @return the value
   * @throws DataAccessException if the item cannot be read
   */
  String getGeneric(Path path) throws DataAccessException;

  /**
   * Gets the raw value of a data item.
   *
   * @param path the path
   * @return the value
   * @throws DataAccessException if the item cannot be read
   */
  Object getRaw(Path path) throws DataAccessException;

  /**
   * Sets the raw value of a data item.
   *
   * @param path the path
   * @param value the value
   * @throws DataAccessException if the item cannot be written
   */
  void setRaw(Path path, Object value) throws DataAccessException;

  /**
   * Counts the values of a multiple-valued data item.
   *
   * @param path the path
   * @return the number of values
   * @throws DataAccessException if the item cannot be read
   */
  int count(Path path) throws DataAccessException;

  /**
   * Runs the action of a data item, such as a server call.
   *
   * @param path the path
   * @throws DataAccessException if the action fails
   */
  void executeAction(Path path) throws DataAccessException;

}
