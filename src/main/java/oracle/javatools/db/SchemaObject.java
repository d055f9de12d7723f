package oracle.javatools.db;

/**
 * An object that a schema holds, such as a table or a package.
 */
public interface SchemaObject extends DBObject {
  /**
   * @return the schema holding this object
   */
  Schema getSchema();
}
