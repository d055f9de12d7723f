package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.relation.AbstractRelationVerifier;
import oracle.ide.db.verifiers.relation.RelationInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ValidationException;

/**
 * Base of the verifiers of an edited table. The checks use the provider's rules and report a
 * broken one under this verifier's error title.
 */
public abstract class AbstractTableInfoVerifier extends AbstractRelationVerifier
  implements RelationInfoVerifier {
  /**
   * @return true when the database can be changed
   */
  public boolean canChangeName() {
    return isEditable();
  }

  /**
   * @param name the name as it is written in SQL
   * @throws TraversalException when the database does not allow the name
   */
  protected void verifyName(String name) throws TraversalException {
    try {
      getProvider().validateName(name);
    }
    catch (ValidationException ve) {
      throw new TraversalException(ve.getMessage(), getErrorTitle());
    }
  }

  /**
   * @throws TraversalException when a table of the schema holds the name
   */
  protected void verifyTableNotExist(Schema schema, String name) throws TraversalException {
    try {
      getProvider().validateTableNotExist(schema, name);
    }
    catch (ValidationException ve) {
      throw new TraversalException(ve.getMessage(), getErrorTitle());
    }
  }
}
