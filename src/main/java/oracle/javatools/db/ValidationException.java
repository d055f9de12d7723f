package oracle.javatools.db;

/**
 * Raised when an object fails validation. It may carry a title for the dialog that reports it.
 */
public class ValidationException extends DBException {
  private final String m_title;

  /**
   * @param object the object failing validation
   * @param message what is wrong with it
   */
  public ValidationException(DBObject object, String message) {
    this(object, message, null);
  }

  /**
   * @param object the object failing validation
   * @param message what is wrong with it
   * @param title the title for reporting it
   */
  public ValidationException(DBObject object, String message, String title) {
    super(message);
    m_title = title;
  }

  /**
   * @return the title given, or null
   */
  public String getTitle() {
    return m_title;
  }
}
