package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * Base of the PL/SQL objects of a schema.
 */
public abstract class PlSql extends AbstractDBObject implements SchemaObject {
  private Schema m_schema;

  protected PlSql() {
  }

  protected PlSql(String name, Schema schema) {
    super(name);
    m_schema = schema;
  }

  public Schema getSchema() {
    return m_schema;
  }

  /**
   * Called before the object's content is read or written, for subclasses that load it on
   * first use. An object built in memory is complete, so this one does nothing.
   */
  protected void checkInit() {
  }

  /**
   * The schema is shared, not copied.
   */
  protected void copyToImpl(PlSql copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy.m_schema = m_schema;
  }

  protected boolean equalsImpl(PlSql other) {
    return super.equalsImpl(other) && ModelUtil.areEqual(m_schema, other.m_schema);
  }
}
