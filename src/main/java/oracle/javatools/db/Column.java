/*
 * A column of the model, held under its relation as parent. Equality compares names only, so
 * columns of different tables that share a name are equal.
 */
package oracle.javatools.db;

/**
 * A column of a relation, its parent.
 */
public class Column extends AbstractChildDBObject {
  public static final String TYPE = "COLUMN";

  public Column() {
  }

  public Column(String name) {
    super(name);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    Column copy = (target != null) ? (Column)target : new Column();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object target) {
    return (target instanceof Column) && equalsImpl((Column)target);
  }

  public String getType() {
    return TYPE;
  }
}
