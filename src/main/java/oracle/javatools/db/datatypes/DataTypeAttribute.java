package oracle.javatools.db.datatypes;

/**
 * An attribute of a data type, such as the size of a CHAR.
 */
public class DataTypeAttribute {
  private final String m_name;
  private final int m_labelID;
  private final long m_minimum;
  private final Long m_maximum;
  private final Long m_defaultValue;
  private final boolean m_required;

  /**
   * @param name the attribute's name, the marker in the type's format
   * @param labelID the number of the attribute's label in the message bundle
   * @param minimum the smallest value allowed
   * @param maximum the largest value allowed, or null for no limit
   * @param defaultValue the value taken when none is given, or null
   * @param required whether a value must be given
   */
  public DataTypeAttribute(String name, int labelID, long minimum, Long maximum,
                           Long defaultValue, boolean required) {
    m_name = name;
    m_labelID = labelID;
    m_minimum = minimum;
    m_maximum = maximum;
    m_defaultValue = defaultValue;
    m_required = required;
  }

  public String getName() {
    return m_name;
  }

  public int getLabelID() {
    return m_labelID;
  }

  public long getMinimum() {
    return m_minimum;
  }

  public Long getMaximum() {
    return m_maximum;
  }

  public Long getDefaultValue() {
    return m_defaultValue;
  }

  public boolean isRequired() {
    return m_required;
  }
}
