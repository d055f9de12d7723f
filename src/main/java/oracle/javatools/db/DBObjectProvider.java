package oracle.javatools.db;

/**
 * Gives access to the objects of a database and to its rules for them.
 */
public interface DBObjectProvider {
  /**
   * @return the name as the database stores it, from the name as it is written in SQL
   */
  String getInternalName(String name);

  /**
   * @return the name as it is written in SQL, quoted where it needs to be
   */
  String getExternalName(String name);

  /**
   * Validates the modified object against the original.
   * @throws ValidationException when the modified object breaks a rule, or no rule covers it
   */
  void validateObject(DBObject orig, DBObject modified) throws ValidationException;

  /**
   * Validates one property of the modified object against the original.
   * @throws ValidationException when the property breaks a rule, or no rule covers it
   */
  void validateObjectProperty(DBObject orig, DBObject modified, String property)
    throws ValidationException;

  /**
   * @param name a name as it is written in SQL
   * @throws ValidationException when the database does not allow the name
   */
  void validateName(String name) throws ValidationException;

  /**
   * @param schema the schema
   * @param name the table name, as the database stores it
   * @throws NameInUseException when a table of the schema holds the name
   */
  void validateTableNotExist(Schema schema, String name) throws ValidationException;

  /**
   * Looks up the object that the ID refers to in the database.
   * @return the object, or null when the database holds none
   * @throws DBException when the database cannot be read
   */
  DBObject getObject(DBObjectID id) throws DBException;

  /**
   * @return true when the database cannot be changed through this provider
   */
  boolean isReadOnly();
}
