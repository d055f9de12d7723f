package oracle.ide.db.verifiers;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

/**
 * Tells an editor of a schema object which of its properties may change.
 */
public interface SchemaObjectInfoVerifier {
  /**
   * @param prov the provider of the object's database
   * @param orig the object as the database holds it
   * @param changed the edited copy
   */
  public void initializeVerifier(DBObjectProvider prov, SchemaObject orig, SchemaObject changed);

  public boolean canChangeName();

  public boolean canChangeSchema();
}
