package oracle.ide.db.dialogs;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Reports an SQL error to the user.
 */
public final class SQLErrorDialog {
  private SQLErrorDialog() {
  }

  /**
   * Shows a modal error message with the error's text.
   * @param parent the component the dialog belongs to, or null
   * @param title the dialog's title
   * @param sqe the error
   */
  public static void showErrorDialog(Component parent, String title, SQLException sqe) {
    JOptionPane.showMessageDialog(parent, sqe.getMessage(), title, JOptionPane.ERROR_MESSAGE);
  }
}
