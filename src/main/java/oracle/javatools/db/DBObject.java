package oracle.javatools.db;

/**
 * An object of the database model: a table, a column, a package, a data type.
 */
public interface DBObject {
  /**
   * @return the type string of this kind of object, for example "TABLE"
   */
  String getType();

  /**
   * @return the object's name
   */
  String getName();

  /**
   * @return the ID that refers to this object
   */
  DBObjectID getID();

  /**
   * Copies this object into the target, or into a new instance when the target is null.
   * @param target the object to receive the copy, or null
   * @param copyParent the copy of this object's parent, which becomes the copy's parent
   * @param idPolicy decides the ID of the copy
   * @return the copy
   */
  DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy);
}
