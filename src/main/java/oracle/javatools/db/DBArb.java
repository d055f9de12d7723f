package oracle.javatools.db;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of the database model, kept by number in the DBArb bundle.
 */
public final class DBArb {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("oracle.javatools.db.DBArb");

  private DBArb() {
  }

  public static String getString(int id) {
    return BUNDLE.getString(String.valueOf(id));
  }

  /**
   * @return the message with its {n} markers filled from the arguments
   */
  public static String format(int id, Object... args) {
    return MessageFormat.format(getString(id), args);
  }
}
