package oracle.javatools.db;

/**
 * Raised when an operation on the database or its model fails.
 */
public class DBException extends Exception {
  public DBException() {
  }

  public DBException(String message) {
    super(message);
  }

  public DBException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
