package oracle.ide.db;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of the database tools' user interface, kept by number in the UIArb bundle.
 */
public final class UIArb {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("oracle.ide.db.UIArb");

  private UIArb() {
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
