/*
 * Makes Relation concrete for tables: copyTo fills a given or new Table through Relation's
 * copyToImpl, which copies the columns and then the constraints under the copy.
 */
package oracle.javatools.db;

/**
 * A database table.
 */
public class Table extends Relation {
  public static final String TYPE = "TABLE";

  public Table() {
  }

  public Table(String name, Schema schema) {
    super(name, schema);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    Table copy = (target != null) ? (Table)target : new Table();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object target) {
    // Only another Table can be equal, even when a relation of another subclass holds the same
    // columns.
    return (target instanceof Table) && equalsImpl((Table)target);
  }

  public String getType() {
    return TYPE;
  }
}
