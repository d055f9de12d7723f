package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.property.Transient;

/** 
 * Model for Methods contained by a UDT. 
 */
public class PlSqlMethod extends AbstractChildDBObject implements DeclarativePlSql {
  /**
   * The type string for this type of object. 
   */
  public static final String TYPE = "TypeMethod";
  /**
   * Holds the return type, parameters and body. The field is final, so each method keeps its own
   * delegate for life.
   */
  private final DeclarativePlSqlDelegate m_delegate;
  
  /** 
   * Create a new PlSqlMethod instance.
   */
  public PlSqlMethod() {
    // Routes through the named constructor so that the delegate is always created.
    this(null);
  }

  /** 
   * Create a new PlSqlMethod instance.
   * @param name the name of the method
   */
  public PlSqlMethod(String name) {
    super(name);
    m_delegate = new DeclarativePlSqlDelegate(this);
  }
  
  /**
   * Copy this object. A new instance is created when the target is null. 
   * 
   * @see DBObject#copyTo(DBObject, DBObject, IDPolicy)
   */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // target must be a PlSqlMethod or null, or the cast throws ClassCastException.
    PlSqlMethod copy = (target != null)?
                       (PlSqlMethod)target:
                       new PlSqlMethod();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  /** 
   * Tests whether this is equal to given object.
   * @param target object to compare to
   * @return test result
   */  
  public boolean equals(Object target) {
    return (target instanceof PlSqlMethod) && equalsImpl((PlSqlMethod)target);
  }
  
  protected void copyToImpl(PlSqlMethod copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    // Copies into the copy's existing delegate rather than sharing this one. Later edits to either
    // object therefore stay separate.
    m_delegate.copyToImpl(copy.m_delegate, copyParent, idPolicy);    
  }

  public boolean equalsImpl(PlSqlMethod target) {
    // Equality covers both the inherited state and the delegate's return type, parameters and
    // body.
    return super.equalsImpl(target) && 
           m_delegate.equalsImpl(target.m_delegate);
  }
  
  @Deprecated
  @Transient
  public DataType getReturnType() {
    DataType dt = null;
    // A null ID or a DBException during resolution both give null. The resolved object must be a
    // DataType, or the cast throws ClassCastException.
    DBObjectID id = m_delegate.getReturnTypeID();
    if (id != null) {
      try {
        dt = (DataType) id.resolveID();
      }
      catch (DBException e) {
      }
    }
    return dt;
    
  }

  @Deprecated
  @Transient
  public void setReturnType(DataType returnType) {
    // returnType must be non-null, because its ID is read.
    m_delegate.setReturnTypeID(returnType.getID());
  }
  
  @Override
  public DBObjectID getReturnTypeID() {
    return m_delegate.getReturnTypeID();
  }
  
  @Override
  public void setReturnTypeID(DBObjectID returnTypeID) {
    m_delegate.setReturnTypeID(returnTypeID);
  }

  @Override
  public void setParameters(PlSqlParameter[] newParams) {
    m_delegate.setParameters(newParams);
  }

  @Override
  public PlSqlParameter[] getParameters() {
    return m_delegate.getParameters();
  }

  @Override
  public void addParameter(PlSqlParameter p) {
    m_delegate.addParameter(p);
  }

  @Override
  public void addParameter(int index, PlSqlParameter param) {
    m_delegate.addParameter(index, param);
  }

  @Override
  public PlSqlParameter getParameter(String name) {
    return m_delegate.getParameter(name);
  }

  @Override
  public void removeParameter(PlSqlParameter param) {
    m_delegate.removeParameter(param);
  }

  @Override
  public String getBody() {
    return m_delegate.getBody();
  }

  @Override
  public void setBody(String body) {
    m_delegate.setBody(body);
  }
  
  /**
   * Get the spec containing this method.
   * @return spec containing this method.
   */
  @Transient
  public SpecPlSql getSpecPlSql() {
    // Throws ClassCastException if the parent is set but is not a SpecPlSql.
    return (SpecPlSql)getParent();
  }
  
  /**
   * Set the spec containing this method.
   * @param object the spec containing this method.
   */
  @Transient
  public void setSpecPlSql(SpecPlSql object) {
    setParent(object);
  }
  
  @Override
  public String getType() { 
    return TYPE;
  }
}
