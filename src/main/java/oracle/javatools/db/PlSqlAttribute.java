package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/** 
 * A PL/SQL Attribute of a type. 
 */
public class PlSqlAttribute extends AbstractChildDBObject {
  /**
   * The type string.
   */
  public static final String TYPE = "TypeAttribute";
  
  /**
   * May be null when the no-argument or name-only constructor was used.
   */
  private DataType m_dataType;
  
  /** 
   * Create a new PlSqlAttribute instance.
   */
  public PlSqlAttribute() {
    super();
  }
  
  /** 
   * Create a new PlSqlAttribute instance.
   * @param name attribute name
   */
  public PlSqlAttribute(String name) {
    super(name);
  }
  
  /** 
   * Create a new PlSqlAttribute instance.
   * @param name attribute name
   * @param dataType datatype of attribute
   */
  public PlSqlAttribute(String name, DataType dataType) {
    super(name);
    m_dataType = dataType;
  }
  
  /** 
   * Copy this object. A new instance is created when the target is null.
   * @see oracle.javatools.db.DBObject#copyTo(DBObject, DBObject, IDPolicy)
   * @return DBObject instance
   */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // target must be a PlSqlAttribute or null, or the cast throws ClassCastException.
    PlSqlAttribute copy = (target != null)?
                          (PlSqlAttribute)target:
                          new PlSqlAttribute();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }
  
  /**
   * Copy this object.
   * @param copy target instance to receive the copy
   * @param copyParent copy of this object's parent, which can be different from parent.
   * @param idPolicy policy object that determines object referencing
   */
  protected void copyToImpl(PlSqlAttribute copy, DBObject copyParent, 
                            IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    // The copy shares the same DataType reference as this attribute; the data type is not copied.
    copy.m_dataType = m_dataType;
  }
  
  /** 
   * Tests whether this is equal to given object.
   * @param target object to compare to
   * @return test result
   */  
  public boolean equals(Object target) {
    return (target instanceof PlSqlAttribute) && 
           equalsImpl((PlSqlAttribute)target);
  }
  
  /** 
   * Tests whether this is equal to given object.
   * @param target object to compare to
   * @return test result
   */  
  public boolean equalsImpl(PlSqlAttribute target) {
    // Two attributes are equal only when the inherited state and the data types both match.
    return super.equalsImpl(target) && 
           ModelUtil.areEqual(m_dataType, target.m_dataType);
  }
  
  /**
   * Get the specification that contains this attribute.
   * @return specification
   */
  @Transient
  public SpecPlSql getSpecPlSql() {
    // Throws ClassCastException if the parent is set but is not a SpecPlSql.
    return (SpecPlSql)getParent();
  }
  
  /**
   * Set the specification that contains this attribute.
   * @param plsql specification
   */
  @Transient
  public void setSpecPlSql(SpecPlSql plsql) {
    // Setting the spec is the same as setting the parent, so both views always agree.
    setParent(plsql);
  }
  
  @Override
  public String getType() { 
    return TYPE;
  }  
}
