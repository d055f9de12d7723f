package oracle.javatools.db;

/**
 * Refers to a database object, so that the object can be found again.
 */
public interface DBObjectID {
  String getType();

  void setType(String type);

  String getName();

  void setName(String name);

  String getSchemaName();

  void setSchemaName(String schemaName);

  /**
   * @return the ID of the object that holds the referenced one, or null
   */
  DBObjectID getParent();

  void setParent(DBObjectID parent);

  /**
   * Finds the referenced object.
   * @return the object
   * @throws DBException when it cannot be looked up
   */
  DBObject resolveID() throws DBException;
}
