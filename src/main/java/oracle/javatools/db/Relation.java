package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * A relation of a schema, such as a table: its columns and its constraints, in order.
 */
public abstract class Relation extends AbstractDBObject implements SchemaObject {
  private Schema m_schema;
  private final List<Column> m_columns = new ArrayList<Column>();
  private final List<Constraint> m_constraints = new ArrayList<Constraint>();

  protected Relation() {
  }

  protected Relation(String name, Schema schema) {
    super(name);
    m_schema = schema;
  }

  public Schema getSchema() {
    return m_schema;
  }

  /**
   * @return the column of that name, or null
   */
  public Column getColumn(String name) {
    for (Column column : m_columns) {
      if (ModelUtil.areEqual(name, column.getName())) {
        return column;
      }
    }
    return null;
  }

  /**
   * Appends the column and makes this relation its parent.
   */
  public void addColumn(Column column) {
    column.setParent(this);
    m_columns.add(column);
  }

  public Constraint[] getConstraints() {
    return m_constraints.toArray(new Constraint[0]);
  }

  /**
   * Appends the constraint and makes this relation its parent.
   */
  public void addConstraint(Constraint constraint) {
    constraint.setParent(this);
    m_constraints.add(constraint);
  }

  /**
   * The schema is shared; the columns, then the constraints, are copied into the copy.
   */
  protected void copyToImpl(Relation copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy.m_schema = m_schema;
    copy.m_columns.clear();
    for (Column column : m_columns) {
      copy.m_columns.add((Column)column.copyTo(null, copy, idPolicy));
    }
    copy.m_constraints.clear();
    for (Constraint constraint : m_constraints) {
      copy.m_constraints.add((Constraint)constraint.copyTo(null, copy, idPolicy));
    }
  }

  protected boolean equalsImpl(Relation other) {
    return super.equalsImpl(other) &&
           ModelUtil.areEqual(m_schema, other.m_schema) &&
           m_columns.equals(other.m_columns) &&
           m_constraints.equals(other.m_constraints);
  }
}
