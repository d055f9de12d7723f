package oracle.javatools.db;

/** Implements PACKAGE type.
 */
public class Package extends SpecPlSql {
  /** 
   * The PACKAGE type string.
   */
  public static final String TYPE = "PACKAGE";
  
  /** 
   * The PACKAGE BODY type string.
   */
  public static final String BODY_TYPE = "PACKAGE BODY";
  
  /**
   * Construct a package instance.
   */
  public Package() {
  }
  
  /**
   * Construct a Package instance with the given name and schema.
   * @param name package name
   * @param schema schema associated with package
   */
  public Package(String name, Schema schema) {
    super(name, schema);
  }
  
  /**
   * 
   * Copy object to target. A new instance is created when the target is null.
   * 
   * @see DBObject#copyTo(DBObject, DBObject, IDPolicy)
   */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // target must be a Package or null, or the cast throws ClassCastException.
    Package copy = (target != null)?
                   (Package)target:
                   new Package();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object target) {
    return (target instanceof Package) && equalsImpl((Package)target);
  }
  
  @Override
  public String getType() {
    // Always "PACKAGE". BODY_TYPE is never returned from here.
    return TYPE;
  }
}
