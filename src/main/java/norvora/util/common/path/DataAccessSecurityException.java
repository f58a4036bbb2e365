package norvora.util.common.path;

/**
 * Thrown when the user may not read or write a data item.
 */
public class DataAccessSecurityException extends DataAccessException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception.
   *
   * @param messageID the message number
   * @param arguments the message arguments
   */
  public DataAccessSecurityException(int messageID, Object... arguments) {
    // This never carries a cause. Being a DataAccessException, it is caught wherever those are
    // caught.
    super(messageID, arguments);
  }

}
