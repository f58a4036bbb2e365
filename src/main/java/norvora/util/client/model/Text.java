package norvora.util.client.model;

import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;

/**
 * A text of a component, such as its title: literal, or read from data.
 */
public interface Text {

  /**
   * Gets the text.
   *
   * @param dataAccessor the data accessor to read data with
   * @return the text
   * @throws DataAccessException if the data cannot be read
   */
  String getText(DataAccessor dataAccessor) throws DataAccessException;

}
