/*
 * Decides which index edits the table editor allows. Most rules reduce to isEditable or isNewIndex
 * from the base verifier. Removal also parses each of the index's column expressions to see
 * whether it names a column of a primary key or unique constraint on the index's table.
 */
package oracle.ideimpl.db.ora.verifiers.table;

import java.util.Arrays;
import java.util.HashSet;

import oracle.ide.db.verifiers.table.AbstractIndexInfoVerifier;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBLog;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.db.sql.SQLQueryException;

public class EditIndexInfoVerifier extends AbstractIndexInfoVerifier {
  public EditIndexInfoVerifier() {
    super();
  }

  @Override
  public void initializeVerifier(DBObjectProvider prov, SchemaObject orig,
                                 SchemaObject changed) {
    super.initializeVerifier(prov, orig, changed);
  }

  @Override
  public boolean canRenameIndex(Index index) {
    return true;
  }

  /** @return true if editable and the index is new or covers no primary key or unique constraint column */
  @Override
  public boolean canRemoveIndex(Index index) {
    boolean constraint = false;

    // Gathers the columns of every PK and unique constraint; the cast to ColumnConstraint gives
    // access to their column lists.
    HashSet<Object> constraintCols = new HashSet<Object>();
    Table table = index.getTable();
    Constraint[] cons = table.getConstraints();
    for (int i = 0; i < cons.length; i++) {
      if (PKConstraint.CONSTRAINT_TYPE.equals(cons[i].getConstraintType()) ||
          UniqueConstraint.CONSTRAINT_TYPE.equals(cons[i].getConstraintType()))
        constraintCols.addAll(Arrays.asList(((ColumnConstraint)cons[i]).getColumns()));
    }

    IndexObject[] columnExpressions = index.getColumnExpressions();
    // The loop stops at the first constrained column found. Example: with a PK on ID and an index
    // on the expressions ID and NAME, the first expression sets constraint and NAME is never
    // parsed.
    for (int i = 0; !constraint && i < columnExpressions.length; i++) {
      try {
        // check whether the index covers constrained columns
        for (String[] nameComponents : ParserUtils.getColumnNames(columnExpressions[i].getExpression().getSQLText(),
                                                                  ParserUtils.ExpressionType.ARITHMETIC)) {
          // Only the first name component is used, converted to the provider's internal name
          // before it is looked up on the table.
          String colName = getProvider().getInternalName(nameComponents[0]);
          if (constraintCols.contains(table.getColumn(colName)))
              constraint = true;
        }
      }
      catch (SQLQueryException e) {
        // continue on, at worst the fact that the index covers constrained
        // columns isn't picked up
        DBLog.getLogger().warning(e.getMessage());
      }
    }
    // indexes covering constrained columns can only be removed if they are new
    return isEditable() && (isNewIndex(index) || !constraint);
  }

  /**
   * Reordering as a whole depends only on editability, but single moves below are limited to new
   * indexes.
   */
  @Override
  public boolean canReorderIndexes() {
    return isEditable();
  }

  /**
   * Only new indexes can move; existing ones keep their position.
   */
  @Override
  public boolean canMoveIndexUp(Index index) {
    return isNewIndex(index);
  }

  @Override
  public boolean canMoveIndexDown(Index index) {
    return isNewIndex(index);
  }

  @Override
  public boolean canAddIndexes() {
    return isEditable();
  }

  @Override
  public boolean canAddIndex(Index index) {
    return isEditable();
  }
}
