package oracle.ideimpl.db;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

import oracle.ide.db.UIArb;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.CancelledException;
import oracle.javatools.db.DBException;
import oracle.javatools.db.StatementWrapper;

/**
 * Provides appropriate database execution based on whether or not the
 * component calling the statement is the EDT.  It displays a progress bar in a
 * modal dialog if the event dispatch thread (EDT) thread is calling, and simply executes
 * otherwise.
 */
public class ProgressBarExecutionWrapper extends StatementWrapper.ExecutionProxy
{
  /**
   * Only displays the progress bar if the EDT thread is calling.
   */
  @Override
  @SuppressWarnings("unchecked")
  public <T> T execute(StatementWrapper.ExecutionRunnable<T> executionRunnable)
    throws DBException
  {
    // On the EDT, the statement runs behind a modal progress dialog so the UI is not blocked.
    // Other threads run it inline.
    if (SwingUtilities.isEventDispatchThread()) {
      Component parent = IdeUtil.getMainWindow();
      ProgressBar pb = new ProgressBar(parent,
                                       UIArb.format(682, executionRunnable.getName()),
                                       null,
                                       true);

      Runnable run = new ProgressRunnable(executionRunnable, pb);
      pb.setRunnable(run);
      pb.start("", "", 1500);

      // After a user cancel, CancelledException is always thrown and no result is returned, even
      // when cancelling the statement fails and that error is shown.
      if (pb.hasUserCancelled()) {
        try {
          executionRunnable.cancel();
        }
        catch (SQLException sqe) {
          SQLErrorDialog.showErrorDialog(parent,
                                            UIArb.getString(335),
                                            sqe);
        }
        throw new CancelledException();
      }
    }
    else {
      executionRunnable.run();
    }
    // Unchecked cast: the caller relies on getResult holding a T.
    return (T)executionRunnable.getResult();
  }

  private class ProgressRunnable implements Runnable
  {
    private Runnable m_runnable = null;
    private ProgressBar m_pb = null;

    ProgressRunnable(Runnable runnable, ProgressBar pb)
    {
      m_runnable = runnable;
      m_pb = pb;
    }

    public void run()
    {
      try {
        m_runnable.run();
      }
      finally {
        // The bar is marked done in finally, so the modal dialog is released even when the
        // statement throws.
        m_pb.setDoneStatus();
      }
    }
  }
}
