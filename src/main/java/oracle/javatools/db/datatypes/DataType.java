package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBObject;

/**
 * A data type of a database: its name, the format it is written in, such as CHAR[(<size>)],
 * and the attributes that the format's markers stand for.
 */
public interface DataType extends DBObject {
  String TYPE = "DATATYPE";

  /**
   * @return the format, or null when the type is written as its bare name
   */
  String getFormat();

  /**
   * @return the attributes, or null when the type has none
   */
  DataTypeAttribute[] getAttributes();
}
