/*
 * Makes ColumnConstraint concrete for unique constraints, adding its constraint type and its own
 * copy and equality entry points on top of the base's copyToImpl and equalsImpl.
 */
package oracle.javatools.db;

/**
 * A unique constraint over columns of its relation.
 */
public class UniqueConstraint extends ColumnConstraint {
  public final static String CONSTRAINT_TYPE = "UniqueConstraint";

  public UniqueConstraint() {
  }

  public UniqueConstraint(String name, Relation rel) {
    super(name, rel);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    UniqueConstraint copy = (target != null) ? (UniqueConstraint)target : new UniqueConstraint();
    // The copy parent must be a Relation or null; Relation's copyToImpl meets this by passing the
    // relation's copy when it copies its constraints.
    copyToImpl(copy, (Relation)copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object target) {
    return (target instanceof UniqueConstraint) && equalsImpl((UniqueConstraint)target);
  }

  public String getConstraintType() {
    return CONSTRAINT_TYPE;
  }
}
