package norvora.util.client.model.internal;

import norvora.util.client.model.Text;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.DataAccessor;
import norvora.util.common.path.Path;

/**
 * A text read from the data item of a path.
 */
public class PathText implements Text {

  private Path path;

  /**
   * Sets the path of the text.
   *
   * @param newPath the path
   */
  public void setPath(Path newPath) {
    path = newPath;
  }

  /**
   * {@inheritDoc}
   */
  public String getText(DataAccessor dataAccessor) throws DataAccessException {
    // The path is read again on each call, so the text follows changes in the data instead of
    // keeping a value taken once.
    return dataAccessor.get(path);
  }

}
