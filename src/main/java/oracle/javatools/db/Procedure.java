package oracle.javatools.db;

/** 
 * Implements PROCEDURE type. 
 */
public class Procedure extends PlSqlSubprogram {
  /** 
   * The PROCEDURE type string.
   */
  public static final String TYPE = "PROCEDURE";
  
  /**
   * Construct a PROCEDURE instance.
   */
  public Procedure() {
  }
  
  /** 
   * Construct an PROCEDURE instance.
   * @param name procedure name
   * @param schema schema associated with this procedure
   */
  public Procedure(String name, Schema schema) {
    super(name, schema);
  }
  
  /**
   * 
   * Copy object to target. A new instance is created when the target is null.
   * 
   * @see DBObject#copyTo(DBObject, DBObject, IDPolicy)
   */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // target must be a Procedure or null, or the cast throws ClassCastException.
    Procedure copy = (target != null)?
                    (Procedure)target:
                    new Procedure();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }  
  
  /** 
   * Tests whether this is equal to given object.
   * @param target object to compare to
   * @return test result
   */  
  public boolean equals(Object target) {
    // A Procedure is never equal to another kind of subprogram that has the same state.
    return (target instanceof Procedure) && 
           equalsImpl((Procedure)target);
  }
  
  /**
   * Adds no state of its own; only the inherited fields and the delegate are copied.
   */
  protected void copyToImpl(Procedure copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
  }
  
  /**
   * Equality is exactly the inherited comparison.
   */
  protected boolean equalsImpl(Procedure target) {
    return super.equalsImpl(target);
  }
  
  @Override
  public String getType() {
    // Always "PROCEDURE".
    return TYPE;
  }
}
