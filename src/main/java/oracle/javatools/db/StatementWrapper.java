package oracle.javatools.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs a JDBC statement's SQL through the registered {@link ExecutionProxy}, which decides how
 * it runs: inline, until an application registers another.
 */
public class StatementWrapper {
  private static ExecutionProxy s_proxy = new ExecutionProxy();

  private final Statement m_statement;

  public StatementWrapper(Statement statement) {
    m_statement = statement;
  }

  /**
   * @param proxy the proxy that runs every wrapper's statements from now on
   */
  public static void setExecutionProxy(ExecutionProxy proxy) {
    s_proxy = proxy;
  }

  /**
   * Runs the query through the registered proxy.
   * @return the query's rows
   * @throws DBException carrying the SQLException when the query fails, or a
   * CancelledException when the user cancels it
   */
  public ResultSet executeQuery(final String sql) throws DBException {
    return s_proxy.execute(new ExecutionRunnable<ResultSet>(sql) {
      protected ResultSet executeImpl() throws SQLException {
        return m_statement.executeQuery(sql);
      }
    });
  }

  /**
   * Runs statements. This one runs each inline, on the calling thread.
   */
  public static class ExecutionProxy {
    public <T> T execute(ExecutionRunnable<T> executionRunnable) throws DBException {
      executionRunnable.run();
      return executionRunnable.getResult();
    }
  }

  /**
   * One run of a wrapper's statement, named by its SQL. Running it keeps the result or the
   * failure for getResult.
   */
  public abstract class ExecutionRunnable<T> implements Runnable {
    private final String m_name;
    private volatile T m_result;
    private volatile SQLException m_failure;

    protected ExecutionRunnable(String name) {
      m_name = name;
    }

    protected abstract T executeImpl() throws SQLException;

    public void run() {
      try {
        m_result = executeImpl();
      }
      catch (SQLException e) {
        m_failure = e;
      }
    }

    public String getName() {
      return m_name;
    }

    /**
     * Cancels the statement while it runs.
     */
    public void cancel() throws SQLException {
      m_statement.cancel();
    }

    /**
     * @throws DBException carrying the SQLException when the statement failed
     */
    public T getResult() throws DBException {
      if (m_failure != null) {
        throw new DBException(m_failure);
      }
      return m_result;
    }
  }
}
