package oracle.javatools.db;

/**
 * Exception raised when an operation fails because support for 
 * accessing repository contents is unavailable or disabled.
 */
public class MissingProviderException extends DBException {
  /**
   * The message never depends on how the exception was built. It is always the same bundle entry.
   */
  @Override
  public String getMessage() {
    // A fixed bundle entry with no format arguments.
    return DBArb.getString(369);
  }
}
