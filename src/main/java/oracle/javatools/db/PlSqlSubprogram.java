/*
 * Models a PL/SQL subprogram whose return type, parameters and body live in a
 * DeclarativePlSqlDelegate that the constructor builds for this object. Each DeclarativePlSql
 * accessor calls checkInit and then forwards to the delegate. Copying and equality run the
 * superclass step first, then the delegate's copyToImpl or equalsImpl against the target's
 * delegate.
 */
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.property.Transient;

public abstract class PlSqlSubprogram extends PlSql 
                                      implements DeclarativePlSql {
  /**
   * Final and created once per instance, so copying writes into the target's existing delegate
   * rather than replacing it.
   */
  private final DeclarativePlSqlDelegate m_delegate;
    
  public PlSqlSubprogram() {
    this(null, null);
  }
  
  public PlSqlSubprogram(String name, Schema schema) {
    super(name, schema); 
    m_delegate = new DeclarativePlSqlDelegate(this);
  }

  protected void copyToImpl(PlSqlSubprogram copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    // Runs after the superclass copy and passes the same copyParent and idPolicy into the target's
    // delegate.
    m_delegate.copyToImpl(copy.m_delegate, copyParent, idPolicy);
  }

  protected boolean equalsImpl(PlSqlSubprogram target) {
    return super.equalsImpl(target) && 
           m_delegate.equalsImpl(target.m_delegate);
  }

  @Deprecated
  @Transient
  public DataType getReturnType() {
    checkInit();
    DataType dt = null;
    DBObjectID id = m_delegate.getReturnTypeID();
    // Returns null both when no return type ID is set and when resolving it throws DBException, so
    // callers cannot tell the two apart.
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
    checkInit();
    m_delegate.setReturnTypeID(returnType.getID());
  }

  @Override
  public DBObjectID getReturnTypeID() {
    checkInit();
    return m_delegate.getReturnTypeID();
  }
  
  @Override
  public void setReturnTypeID(DBObjectID returnTypeID) {
    checkInit();
    m_delegate.setReturnTypeID(returnTypeID);
  }

  @Override
  public void setParameters(PlSqlParameter[] newParams) {
    checkInit();
    m_delegate.setParameters(newParams);
  }

  @Override
  public PlSqlParameter[] getParameters() {
    checkInit();
    return m_delegate.getParameters();
  }

  @Override
  public void addParameter(PlSqlParameter p) {
    checkInit();
    m_delegate.addParameter(p);
  }

  @Override
  public void addParameter(int index, PlSqlParameter param) {
    checkInit();
    m_delegate.addParameter(index, param);
  }

  @Override
  public PlSqlParameter getParameter(String name) {
    checkInit();
    return m_delegate.getParameter(name);
  }

  @Override
  public void removeParameter(PlSqlParameter param) {
    checkInit();
    m_delegate.removeParameter(param);
  }

  @Override
  public String getBody() {
    checkInit();
    return m_delegate.getBody();
  }

  @Override
  public void setBody(String body) {
    checkInit();
    m_delegate.setBody(body);
  }
}
