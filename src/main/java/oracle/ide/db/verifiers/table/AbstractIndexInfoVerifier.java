package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.AbstractSchemaObjectVerifier;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBLog;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameBasedID;

/**
 * Base of the verifiers that tell an editor what it may do with a table's indexes.
 */
public abstract class AbstractIndexInfoVerifier extends AbstractSchemaObjectVerifier {
  public abstract boolean canRenameIndex(Index index);

  public abstract boolean canRemoveIndex(Index index);

  public abstract boolean canReorderIndexes();

  public abstract boolean canMoveIndexUp(Index index);

  public abstract boolean canMoveIndexDown(Index index);

  public abstract boolean canAddIndexes();

  public abstract boolean canAddIndex(Index index);

  /**
   * @return true when the database holds no index of that name on the index's table; when the
   * database cannot be read, the index counts as one it holds
   */
  protected boolean isNewIndex(Index index) {
    try {
      return getProvider().getObject(new NameBasedID(Index.TYPE, index.getName(),
                                                     index.getTable().getID())) == null;
    }
    catch (DBException e) {
      DBLog.getLogger().warning(e.getMessage());
      return false;
    }
  }
}
