package oracle.javatools.db;

/**
 * Decides which ID a copy made by {@link DBObject#copyTo} gets.
 */
public interface IDPolicy {
  /**
   * The copy keeps the original's ID: it stands for the same database object, as an edited copy
   * does.
   */
  IDPolicy SAME_ID = new IDPolicy() {
    public DBObjectID getID(DBObject original, DBObject copy) {
      return original.getID();
    }
  };

  /**
   * @param original the object being copied
   * @param copy the copy
   * @return the ID for the copy
   */
  DBObjectID getID(DBObject original, DBObject copy);
}
