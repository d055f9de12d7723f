package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * Base of the IDs: the referenced object's type, name, schema name and parent ID. An ID made
 * from an object resolves to that object; otherwise it resolves through its provider.
 */
public abstract class BaseObjectID implements DBObjectID {
  private String m_type;
  private String m_name;
  private String m_schemaName;
  private DBObjectID m_parent;
  private DBObject m_object;
  private AbstractDBObjectProvider m_provider;

  protected BaseObjectID() {
  }

  protected BaseObjectID(String type, AbstractDBObjectProvider pro) {
    m_type = type;
    m_provider = pro;
  }

  protected BaseObjectID(String type, DBObjectID parent) {
    m_type = type;
    m_parent = parent;
  }

  protected BaseObjectID(DBObject obj, AbstractDBObjectProvider pro) {
    this(obj.getType(), pro);
    m_name = obj.getName();
    m_object = obj;
    if (obj instanceof SchemaObject && ((SchemaObject)obj).getSchema() != null) {
      m_schemaName = ((SchemaObject)obj).getSchema().getName();
    }
  }

  protected BaseObjectID(DBObject obj, DBObjectID parent) {
    this(obj.getType(), parent);
    m_name = obj.getName();
    m_object = obj;
  }

  /**
   * Reads the form written by toStringImpl into this ID.
   */
  public abstract void construct(String id);

  /**
   * @return the ID that the string, as written by toString, stands for
   */
  public static BaseObjectID createFromString(String id) {
    BaseObjectID ret = new NameBasedID();
    ret.construct(id);
    return ret;
  }

  public String getType() {
    return m_type;
  }

  public void setType(String type) {
    m_type = type;
  }

  public String getName() {
    return m_name;
  }

  public void setName(String name) {
    m_name = name;
  }

  public String getSchemaName() {
    return m_schemaName;
  }

  public void setSchemaName(String schemaName) {
    m_schemaName = schemaName;
  }

  public DBObjectID getParent() {
    return m_parent;
  }

  public void setParent(DBObjectID parent) {
    m_parent = parent;
  }

  /**
   * @return the object this ID was made from, or else what its provider's look-up finds
   * @throws MissingProviderException when the ID has neither
   */
  public DBObject resolveID() throws DBException {
    if (m_object != null) {
      return m_object;
    }
    if (m_provider == null) {
      throw new MissingProviderException();
    }
    return m_provider.getObject(this);
  }

  protected abstract boolean equalsImpl(DBObjectID id, boolean strict);

  /**
   * Type, name and parent must match; the schema names only when both IDs have one.
   */
  protected boolean equalsImpl(BaseObjectID id) {
    return ModelUtil.areEqual(m_type, id.m_type) &&
           ModelUtil.areEqual(m_name, id.m_name) &&
           ModelUtil.areEqual(m_parent, id.m_parent) &&
           (!ModelUtil.hasLength(m_schemaName) || !ModelUtil.hasLength(id.m_schemaName) ||
            m_schemaName.equals(id.m_schemaName));
  }

  @Override
  public boolean equals(Object target) {
    return (target instanceof DBObjectID) && equalsImpl((DBObjectID)target, false);
  }

  @Override
  public int hashCode() {
    return ModelUtil.hasLength(m_name) ? m_name.hashCode() : 0;
  }

  protected void copyToImpl(BaseObjectID target) {
    target.m_type = m_type;
    target.m_name = m_name;
    target.m_schemaName = m_schemaName;
    target.m_parent = m_parent;
    target.m_object = m_object;
    target.m_provider = m_provider;
  }

  protected abstract String toStringImpl();

  @Override
  public String toString() {
    return toStringImpl();
  }
}
