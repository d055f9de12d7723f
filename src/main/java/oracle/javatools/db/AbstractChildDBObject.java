package oracle.javatools.db;

/**
 * Base of the objects that belong to a parent object, such as columns and parameters.
 */
public abstract class AbstractChildDBObject extends AbstractDBObject {
  private DBObject m_parent;

  protected AbstractChildDBObject() {
  }

  protected AbstractChildDBObject(String name) {
    super(name);
  }

  public DBObject getParent() {
    return m_parent;
  }

  public void setParent(DBObject parent) {
    m_parent = parent;
  }

  /**
   * The copy's parent is the given copy of this object's parent. The parent is not compared by
   * equalsImpl, as it holds this object.
   */
  protected void copyToImpl(AbstractChildDBObject copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy.m_parent = copyParent;
  }
}
