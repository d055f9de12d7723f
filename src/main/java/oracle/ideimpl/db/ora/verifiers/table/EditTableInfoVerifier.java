/*
 * Verifier for editing an existing Oracle table. Renaming is passed on to the base rule only when
 * the provider is an Oracle9iR2, and schema and temporary state are fixed. Comments may always
 * change.
 */
package oracle.ideimpl.db.ora.verifiers.table;

import oracle.ide.db.verifiers.table.AbstractTableInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ora.Oracle9iR2;
import oracle.javatools.util.ModelUtil;

public class EditTableInfoVerifier extends AbstractTableInfoVerifier {
  public EditTableInfoVerifier() {
    super();
  }

  public boolean canChangeName() {
    if (getProvider() instanceof Oracle9iR2) {
      return super.canChangeName();
    }
    return false;
  }

  public boolean canChangeSchema() {
    return false;
  }

  public boolean canChangeTempState() {
    return false;
  }

  public void verifyRelation() throws TraversalException {
    Relation oldTable = getOriginalRelation();
    Relation newTable = getModifiedRelation();

    // Checks run only when the relation changed. The existence check runs only if the name itself
    // differs, so an unchanged name is never reported as already existing.
    if (ModelUtil.areDifferent(oldTable, newTable)) {
      String tableName = newTable.getName();

      verifyName(getProvider().getExternalName(tableName));

      if (ModelUtil.areDifferent(oldTable.getName(), tableName)) {
        verifyTableNotExist(newTable.getSchema(), tableName);
      }
    }
  }

  @Override
  public boolean canChangeComment() {
    return true;
  }
}
