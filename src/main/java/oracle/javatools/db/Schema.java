/*
 * Models a schema as a named object with no state of its own, so copying and comparison are done
 * entirely by the base class's copyToImpl and equalsImpl.
 */
package oracle.javatools.db;

/**
 * A database schema, known by its name.
 */
public class Schema extends AbstractDBObject {
  public static final String TYPE = "SCHEMA";

  public Schema() {
  }

  public Schema(String name) {
    super(name);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // A given target is filled in place; otherwise a new Schema is made.
    Schema copy = (target != null) ? (Schema)target : new Schema();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object target) {
    return (target instanceof Schema) && equalsImpl((Schema)target);
  }

  public String getType() {
    return TYPE;
  }
}
