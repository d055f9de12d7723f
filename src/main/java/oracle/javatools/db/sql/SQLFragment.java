package oracle.javatools.db.sql;

/**
 * A piece of SQL text, such as an expression.
 */
public class SQLFragment {
  private final String m_sqlText;

  public SQLFragment(String sqlText) {
    m_sqlText = sqlText;
  }

  public String getSQLText() {
    return m_sqlText;
  }
}
