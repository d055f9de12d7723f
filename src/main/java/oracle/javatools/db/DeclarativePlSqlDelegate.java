/*
 * Stores a subprogram's return type ID, its ordered parameter list and its body on behalf of an
 * owner object, and makes each parameter it receives a child of that owner. Every add goes through
 * the indexed addParameter, which sets the parent. copyToImpl fills another delegate from this
 * one, and equalsImpl compares all three parts.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * Holds the return type, parameters and body of a {@link DeclarativePlSql} for its owner, which
 * is the parent of the parameters.
 */
public class DeclarativePlSqlDelegate implements DeclarativePlSql {
  private final DBObject m_owner;
  private DBObjectID m_returnTypeID;
  private final List<PlSqlParameter> m_parameters = new ArrayList<PlSqlParameter>();
  private String m_body;

  public DeclarativePlSqlDelegate(DBObject owner) {
    m_owner = owner;
  }

  public DBObjectID getReturnTypeID() {
    return m_returnTypeID;
  }

  public void setReturnTypeID(DBObjectID returnTypeID) {
    m_returnTypeID = returnTypeID;
  }

  public void setParameters(PlSqlParameter[] newParams) {
    // Clearing first makes the array replace the list, and each element is then reparented to the
    // owner.
    m_parameters.clear();
    for (PlSqlParameter param : newParams) {
      addParameter(param);
    }
  }

  public PlSqlParameter[] getParameters() {
    return m_parameters.toArray(new PlSqlParameter[0]);
  }

  public void addParameter(PlSqlParameter p) {
    addParameter(m_parameters.size(), p);
  }

  public void addParameter(int index, PlSqlParameter param) {
    // The parent is set even when the insert that follows fails on an out-of-range index.
    param.setParent(m_owner);
    m_parameters.add(index, param);
  }

  public PlSqlParameter getParameter(String name) {
    for (PlSqlParameter param : m_parameters) {
      if (ModelUtil.areEqual(name, param.getName())) {
        return param;
      }
    }
    return null;
  }

  public void removeParameter(PlSqlParameter param) {
    m_parameters.remove(param);
  }

  public String getBody() {
    return m_body;
  }

  public void setBody(String body) {
    m_body = body;
  }

  /**
   * Copies the parameters into the delegate's own list, as children of its owner; the return
   * type ID and the body are shared.
   */
  public void copyToImpl(DeclarativePlSqlDelegate delegate, DBObject copyParent,
                         IDPolicy idPolicy) {
    delegate.m_parameters.clear();
    for (PlSqlParameter param : m_parameters) {
      // Copies are made with the target delegate's owner as parent, so they belong to the copy's
      // owner, not to this one.
      delegate.m_parameters.add((PlSqlParameter)param.copyTo(null, delegate.m_owner, idPolicy));
    }
    delegate.m_returnTypeID = m_returnTypeID;
    delegate.m_body = m_body;
  }

  public boolean equalsImpl(DeclarativePlSqlDelegate delegate) {
    // Parameters are compared in order, element by element.
    return ModelUtil.areEqual(m_returnTypeID, delegate.m_returnTypeID) &&
           m_parameters.equals(delegate.m_parameters) &&
           ModelUtil.areEqual(m_body, delegate.m_body);
  }
}
