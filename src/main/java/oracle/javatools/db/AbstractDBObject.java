package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * Base of the model's objects: a name and an ID.
 */
public abstract class AbstractDBObject implements DBObject {
  private String m_name;
  private DBObjectID m_id;

  protected AbstractDBObject() {
  }

  protected AbstractDBObject(String name) {
    m_name = name;
  }

  public String getName() {
    return m_name;
  }

  public void setName(String name) {
    m_name = name;
  }

  /**
   * @return the ID given by a copy's IDPolicy, or else one made from this object, which
   * resolves back to it
   */
  public DBObjectID getID() {
    if (m_id == null) {
      m_id = new NameBasedID(this, (AbstractDBObjectProvider)null);
    }
    return m_id;
  }

  protected void copyToImpl(AbstractDBObject copy, DBObject copyParent, IDPolicy idPolicy) {
    copy.m_name = m_name;
    copy.m_id = idPolicy.getID(this, copy);
  }

  /**
   * The ID is not compared: a copy that keeps the same state is equal whatever its ID.
   */
  protected boolean equalsImpl(AbstractDBObject other) {
    return ModelUtil.areEqual(m_name, other.m_name);
  }

  @Override
  public int hashCode() {
    return (m_name == null) ? 0 : m_name.hashCode();
  }
}
