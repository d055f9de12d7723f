package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.IDPolicy;

/**
 * A predefined numeric data type.
 */
public class NumericDataType extends PredefinedDataType {
  protected NumericDataType() {
  }

  /**
   * A numeric type written as its bare name.
   * @param domain the domains the type belongs to
   * @param name the type's name
   * @param maxPrecision the largest precision; the ANSI types give none, so it is not kept
   */
  public NumericDataType(int domain, String name, Long maxPrecision) {
    this(domain, name, null, null, maxPrecision);
  }

  /**
   * @param domain the domains the type belongs to
   * @param name the type's name
   * @param format the format, with a marker for each attribute
   * @param attributes the attributes
   * @param maxPrecision the largest precision; the ANSI types give none, so it is not kept
   */
  public NumericDataType(int domain, String name, String format,
                         DataTypeAttribute[] attributes, Long maxPrecision) {
    super(domain, name, format, attributes);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    NumericDataType copy = (target != null) ? (NumericDataType)target : new NumericDataType();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }
}
