package oracle.javatools.db.sql;

/**
 * One expression of an index: a column, or an expression over columns such as UPPER(ENAME).
 */
public class IndexObject {
  private final SQLFragment m_expression;

  public IndexObject(String sqlText) {
    m_expression = new SQLFragment(sqlText);
  }

  public SQLFragment getExpression() {
    return m_expression;
  }
}
