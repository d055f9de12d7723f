/*
 * Stand-in for the IDE's progress dialog: runs a task on its own thread and, when the task
 * outlasts a delay, shows a modal dialog with an indeterminate bar and, if cancellable, a Cancel
 * button, until the task reports itself done or the user cancels.
 */
package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressBar {
  private final Component m_parent;
  private final String m_title;
  private final boolean m_cancellable;
  private Runnable m_runnable;
  private JDialog m_dialog;
  private volatile boolean m_cancelled;

  /**
   * @param parent the component the dialog belongs to, or null
   * @param title the dialog's title
   * @param runnable the task, or null to set it later
   * @param cancellable whether the dialog offers Cancel
   */
  public ProgressBar(Component parent, String title, Runnable runnable, boolean cancellable) {
    m_parent = parent;
    m_title = title;
    m_runnable = runnable;
    m_cancellable = cancellable;
  }

  public void setRunnable(Runnable runnable) {
    m_runnable = runnable;
  }

  /**
   * Starts the task and returns when it is done or cancelled. Called on the event thread, which
   * the modal dialog keeps serving events.
   * @param message the dialog's text
   * @param detail a second line of text
   * @param delayMillis how long the task may run before the dialog shows
   */
  public void start(String message, String detail, int delayMillis) {
    Thread worker = new Thread(m_runnable, m_title);
    worker.start();
    try {
      worker.join(delayMillis);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    if (worker.isAlive()) {
      Window owner = (m_parent == null) ? null : SwingUtilities.getWindowAncestor(m_parent);
      m_dialog = new JDialog(owner, m_title, Dialog.ModalityType.APPLICATION_MODAL);
      JPanel panel = new JPanel(new BorderLayout(8, 8));
      panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
      panel.add(new JLabel(message + " " + detail), BorderLayout.NORTH);
      JProgressBar bar = new JProgressBar();
      bar.setIndeterminate(true);
      panel.add(bar, BorderLayout.CENTER);
      if (m_cancellable) {
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            m_cancelled = true;
            m_dialog.dispose();
          }
        });
        panel.add(cancel, BorderLayout.SOUTH);
      }
      m_dialog.setContentPane(panel);
      m_dialog.pack();
      m_dialog.setLocationRelativeTo(m_parent);
      // returns when setDoneStatus or Cancel disposes the dialog
      m_dialog.setVisible(true);
    }
  }

  /**
   * @return whether the user pressed Cancel
   */
  public boolean hasUserCancelled() {
    return m_cancelled;
  }

  /**
   * Called by the task when it ends: closes the dialog if it shows.
   */
  public void setDoneStatus() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (m_dialog != null) {
          m_dialog.dispose();
        }
      }
    });
  }
}
