package oracle.javatools.db;

/**
 * A constraint of a relation, its parent.
 */
public abstract class Constraint extends AbstractChildDBObject {
  public static final String TYPE = "CONSTRAINT";

  protected Constraint() {
  }

  protected Constraint(String name, Relation rel) {
    super(name);
    setParent(rel);
  }

  /**
   * @return the kind of constraint, for example "PKConstraint"
   */
  public abstract String getConstraintType();

  public String getType() {
    return TYPE;
  }
}
