package oracle.javatools.db.datatypes;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.IDPolicy;

/**
 * A data type that the database defines, such as the ANSI types of
 * {@link oracle.javatools.db.JdbcDatabase}.
 */
public class PredefinedDataType extends AbstractDBObject implements DataType {
  private String m_format;
  private DataTypeAttribute[] m_attributes;

  protected PredefinedDataType() {
  }

  /**
   * A type written as its bare name, with no attributes.
   * @param domain the domains the type belongs to
   * @param name the type's name
   */
  public PredefinedDataType(int domain, String name) {
    this(domain, name, null, null);
  }

  /**
   * @param domain the domains the type belongs to; the ANSI types belong to all, so it is not
   * kept
   * @param name the type's name
   * @param format the format, with a marker for each attribute
   * @param attributes the attributes
   */
  public PredefinedDataType(int domain, String name, String format,
                            DataTypeAttribute[] attributes) {
    super(name);
    m_format = format;
    m_attributes = attributes;
  }

  public String getFormat() {
    return m_format;
  }

  public DataTypeAttribute[] getAttributes() {
    return m_attributes;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    PredefinedDataType copy = (target != null) ? (PredefinedDataType)target : new PredefinedDataType();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(PredefinedDataType copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy.m_format = m_format;
    copy.m_attributes = m_attributes;
  }

  public String getType() {
    return TYPE;
  }
}
