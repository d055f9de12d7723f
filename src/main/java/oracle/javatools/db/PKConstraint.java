package oracle.javatools.db;

/**
 * The standard primary key constraint.
 * <p>
 * There is at most one primary key constraint allowed on a given table.
 */
public class PKConstraint extends UniqueConstraint {
  /**
   * Returned by getConstraintType for every instance of this class.
   */
  public final static String CONSTRAINT_TYPE =  "PKConstraint";
  // -----------------------------------------------------
  // ------- public constructors
  // -----------------------------------------------------
  
  /**
   * Create an PKConstraint.
   */
  public PKConstraint() {
  }
  
  /**
   * Create an PKConstraint.
   * @param name the constraint name
   * @param rel the associated relation
   */
  public PKConstraint(String name, Relation rel) {
    super(name, rel);
  }
  
  /**
   * 
   * Copy the object to target. 
   * <p>
   * First create target if null (return value is 
   * always non-null), then call copyToImpl.
   * 
   */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // target must be a PKConstraint or null. copyParent must be a Relation or null; any other type
    // throws ClassCastException.
    PKConstraint copy = (target != null)?
                        (PKConstraint)target:
                        new PKConstraint();
    copyToImpl(copy, (Relation)copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object target) {
    // Equality only holds between two PKConstraints.
    return (target instanceof PKConstraint) && 
           equalsImpl((PKConstraint)target);
  }
  
  @Override
  public String getConstraintType() {
    return CONSTRAINT_TYPE;
  }
  
  /**
   * Queries a table for its primary key constraint.
   * 
   * @param table table to query
   * @return PKConstraint if available or null
   */
  public static final PKConstraint getPrimaryKey(Table table) {
    // A null table gives null. Otherwise the first PKConstraint in the table's constraint order is
    // returned.
    if (table != null) {
      
      Constraint[] constraints = table.getConstraints();
      for (int i=0;i<constraints.length;i++) {
        Constraint constraint = constraints[i];
        if  (constraint instanceof PKConstraint) {
          return (PKConstraint)constraint;
        }
      }
    }
    return null;
  }

}
