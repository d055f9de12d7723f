/*
 * Checks ProgressBarExecutionWrapper as the shared statement proxy against an in-memory H2
 * database in Oracle mode. A query started on the Swing event thread must run on another thread
 * yet return its rows, and one started elsewhere must run inline. A failing query must surface its
 * SQLException inside a DBException, and pressing Cancel in the dialog must raise
 * CancelledException and stop the statement. setUp registers the wrapper and tearDown restores the
 * inline ExecutionProxy, because the proxy is static and would otherwise carry into later tests.
 */
package oracle.ideimpl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import oracle.javatools.db.CancelledException;
import oracle.javatools.db.DBException;
import oracle.javatools.db.StatementWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Statement execution behind the progress dialog, with H2 in Oracle mode standing in for the
 * Oracle database. Needs a display.
 */
public class ProgressBarExecutionWrapperTest {
  /**
   * A cross join of two 100000-row ranges, 10^10 row pairs, so the count runs long enough for the
   * dialog to appear and be cancelled.
   */
  private static final String LONG_QUERY =
    "SELECT COUNT(*) FROM SYSTEM_RANGE(1, 100000) A, SYSTEM_RANGE(1, 100000) B";

  private Connection conn;

  @Before
  public void setUp() throws SQLException {
    // An unnamed in-memory database belongs to this one connection and is gone once it closes, so
    // each test starts from the same two rows.
    conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
    conn.createStatement().execute("CREATE TABLE EMP (ID INT PRIMARY KEY, NAME VARCHAR(20))");
    PreparedStatement insert = conn.prepareStatement("INSERT INTO EMP VALUES (?, ?)");
    insert.setInt(1, 1);
    insert.setString(2, "KING");
    insert.executeUpdate();
    insert.setInt(1, 2);
    insert.setString(2, "SCOTT");
    insert.executeUpdate();
    StatementWrapper.setExecutionProxy(new ProgressBarExecutionWrapper());
  }

  @After
  public void tearDown() throws SQLException {
    StatementWrapper.setExecutionProxy(new StatementWrapper.ExecutionProxy());
    conn.close();
  }

  /**
   * Runs the call on the event thread and waits; an exception from the call is caught there and
   * rethrown here, so a test sees the original DBException instead of the
   * InvocationTargetException that invokeAndWait would raise.
   */
  private static <T> T onEventThread(Callable<T> call) throws Exception {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> failure = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(call.call());
      }
      catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) {
      throw failure.get();
    }
    return result.get();
  }

  private List<String> names(String sql) throws Exception {
    // The query goes through StatementWrapper, so it runs via whichever proxy setUp registered;
    // the rows are then read on the calling thread.
    ResultSet rs = new StatementWrapper(conn.createStatement()).executeQuery(sql);
    List<String> names = new ArrayList<String>();
    while (rs.next()) {
      names.add(rs.getString(1));
    }
    return names;
  }

  /** An execution of the statement that tells which thread ran it. */
  private StatementWrapper.ExecutionRunnable<String> threadReporter() throws SQLException {
    // Bound to a new StatementWrapper so that cancel has a statement; executeImpl ignores it and
    // returns the running thread's name.
    return new StatementWrapper(conn.createStatement()).new ExecutionRunnable<String>("report") {
      protected String executeImpl() {
        return Thread.currentThread().getName();
      }
    };
  }

  @Test
  public void onTheEventThreadAQueryRunsOnAWorkerAndReturnsItsRows() throws Exception {
    assertEquals(List.of("KING", "SCOTT"), onEventThread(() -> names("SELECT NAME FROM EMP ORDER BY ID")));
    // Calling execute directly returns the name of the thread the wrapper ran the reporter on,
    // which must differ from the event thread.
    String worker = onEventThread(() -> new ProgressBarExecutionWrapper().execute(threadReporter()));
    assertNotEquals(worker, onEventThread(() -> Thread.currentThread().getName()));
  }

  @Test
  public void offTheEventThreadAQueryRunsInline() throws Exception {
    assertEquals(List.of("SCOTT", "KING"), names("SELECT NAME FROM EMP ORDER BY ID DESC"));
    // Off the event thread the reporter must run on the test's own thread.
    assertEquals(Thread.currentThread().getName(), new ProgressBarExecutionWrapper().execute(threadReporter()));
  }

  @Test
  public void aFailingStatementThrowsItsSQLError() throws Exception {
    try {
      onEventThread(() -> names("SELECT NAME FROM NO_SUCH_TABLE"));
      fail();
    }
    catch (DBException e) {
      // ExecutionRunnable stores the SQLException and getResult wraps it as the DBException's
      // cause; the test also expects the message to name the missing table.
      assertTrue(e.getCause() instanceof SQLException);
      assertTrue(e.getMessage(), e.getMessage().contains("NO_SUCH_TABLE"));
    }
  }

  @Test
  public void cancelInTheDialogCancelsTheStatement() throws Exception {
    Statement statement = conn.createStatement();
    // Built here rather than through executeQuery so the test keeps a handle whose getResult it
    // can poll after the cancel.
    StatementWrapper.ExecutionRunnable<ResultSet> query =
      new StatementWrapper(statement).new ExecutionRunnable<ResultSet>(LONG_QUERY) {
        protected ResultSet executeImpl() throws SQLException {
          return statement.executeQuery(LONG_QUERY);
        }
      };
    // Runs on its own thread, polling for the dialog while execute is in progress on the event
    // thread.
    Thread clicker = new Thread(ProgressBarExecutionWrapperTest::pressCancelWhenTheDialogShows);
    clicker.start();
    try {
      onEventThread(() -> new ProgressBarExecutionWrapper().execute(query));
      fail();
    }
    catch (CancelledException e) {
      // Joining ensures the clicker has finished before the result is polled.
      clicker.join();
    }
    // the statement stops with H2's "statement was canceled" error
    long end = System.currentTimeMillis() + 10000;
    // After CancelledException the statement may still be stopping; getResult returns null while
    // no failure is stored, so it is polled every 50 ms for up to 10 seconds until the stored
    // error appears.
    while (System.currentTimeMillis() < end) {
      try {
        query.getResult();
        Thread.sleep(50);
      }
      catch (DBException e) {
        // Checking the SQL state rather than the message ties the failure to the cancel and not to
        // any other error.
        assertEquals("57014", ((SQLException)e.getCause()).getSQLState());
        return;
      }
    }
    fail("the statement was not cancelled");
  }

  /**
   * Tries 200 rounds of 50 ms, about 10 seconds, to find a showing window holding a Cancel button,
   * and clicks it later on the event thread; on timeout or interrupt it just returns, and the test
   * reaches fail() if execute returns normally.
   */
  private static void pressCancelWhenTheDialogShows() {
    for (int i = 0; i < 200; i++) {
      for (Window window : Window.getWindows()) {
        JButton cancel = window.isShowing() ? findButton(window, "Cancel") : null;
        if (cancel != null) {
          SwingUtilities.invokeLater(cancel::doClick);
          return;
        }
      }
      try {
        Thread.sleep(50);
      }
      catch (InterruptedException e) {
        return;
      }
    }
  }

  /**
   * Searches nested containers depth first and returns the first JButton whose text equals the
   * given text, or null.
   */
  private static JButton findButton(Container container, String text) {
    for (Component c : container.getComponents()) {
      if (c instanceof JButton && text.equals(((JButton)c).getText())) {
        return (JButton)c;
      }
      if (c instanceof Container) {
        JButton found = findButton((Container)c, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
