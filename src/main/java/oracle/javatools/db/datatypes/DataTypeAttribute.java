package oracle.javatools.db.datatypes;

/**
 * An attribute of a data type, such as the size of a CHAR.
 */
public class DataTypeAttribute {
  private final String m_name;
  private final Long m_defaultValue;

  /**
   * The label, range and required flag describe the attribute to an editor, which this library
   * does not hold, so they are not kept.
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
    m_defaultValue = defaultValue;
  }

  public String getName() {
    return m_name;
  }

  public Long getDefaultValue() {
    return m_defaultValue;
  }
}
