/*
 * An index model object under its table, listing the expressions it indexes in order. Copying
 * reuses the target or creates one, copies the name, ID and parent through the shared base, then
 * replaces the expression list.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.sql.IndexObject;

/**
 * An index on a table, its parent: the expressions it indexes, in order.
 */
public class Index extends AbstractChildDBObject {
  public static final String TYPE = "INDEX";

  private final List<IndexObject> m_columnExpressions = new ArrayList<IndexObject>();

  public Index() {
  }

  public Index(String name, Table table) {
    super(name);
    setParent(table);
  }

  public Table getTable() {
    return (Table)getParent();
  }

  public IndexObject[] getColumnExpressions() {
    return m_columnExpressions.toArray(new IndexObject[0]);
  }

  public void addColumnExpression(IndexObject expression) {
    m_columnExpressions.add(expression);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    Index copy = (target != null) ? (Index)target : new Index();
    copyToImpl(copy, copyParent, idPolicy);
    copy.m_columnExpressions.clear();
    // The IndexObject elements themselves are shared with the original; only the list is separate.
    copy.m_columnExpressions.addAll(m_columnExpressions);
    return copy;
  }

  public String getType() {
    return TYPE;
  }
}
