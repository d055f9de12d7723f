/*
 * Keeps the ordered columns that a constraint covers. Copying rebinds them by name to the copy
 * relation's columns, and equality needs the same name, the same constraint type and the same
 * columns in the same order.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A constraint over columns of its relation.
 */
public abstract class ColumnConstraint extends Constraint {
  private final List<Column> m_columns = new ArrayList<Column>();

  protected ColumnConstraint() {
  }

  protected ColumnConstraint(String name, Relation rel) {
    super(name, rel);
  }

  public Column[] getColumns() {
    return m_columns.toArray(new Column[0]);
  }

  public void addColumn(Column column) {
    m_columns.add(column);
  }

  /**
   * The copy constrains the copy relation's columns of the same names.
   */
  protected void copyToImpl(ColumnConstraint copy, Relation copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy.m_columns.clear();
    for (Column column : m_columns) {
      // Each column is looked up by name in copyParent, so the copy relation must already hold its
      // columns when the constraint is copied.
      copy.m_columns.add(copyParent.getColumn(column.getName()));
    }
  }

  protected boolean equalsImpl(ColumnConstraint other) {
    // List.equals compares the columns in order, and Column.equals compares only their names.
    return super.equalsImpl(other) &&
           getConstraintType().equals(other.getConstraintType()) &&
           m_columns.equals(other.m_columns);
  }
}
