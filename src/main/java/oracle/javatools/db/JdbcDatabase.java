package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * A model representation of a JDBC based database.
 * <p>
 * JdbcDatabase is the parent interface for all JDBC based {@link Database}
 * implementations. All JDBC based DBModel implementations should extend this
 * interface.
 * </p>
 */
public interface JdbcDatabase extends Database {
  /**
   * The domain used by all of the ANSI SQL datatypes defined in this
   * interface.
   */
  static final int DOMAIN_ALL = 0xFFFF;

  /**
   * Shared key name for the default-schema flag. Any code that stores or reads that flag must use
   * this constant, so that a change to the string reaches every reader and writer.
   */
  static final String DEFAULT_SCHEMA_KEY = "isDefaultSchema"; 

  /**
   * This attribute defines the 'size' attribute which is used
   * by numerous datatypes such as CHAR.
   */
  static final DataTypeAttribute[] DATATYPE_ATTRIBUTE_SIZE = {
    new DataTypeAttribute("size", 312, 0l, null, new Long(1l),
                          false) };
  
  /**
   * A wrapper around the ANSI SQL CHAR datatype.
   */
  static final DataType ANSI_CHAR =
    new PredefinedDataType(DOMAIN_ALL, "CHAR", "CHAR[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL CHARACTER datatype.
   */
  static final DataType ANSI_CHARACTER =
    new PredefinedDataType(DOMAIN_ALL, "CHARACTER", "CHARACTER[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL CHAR VARYING datatype.
   */
  static final DataType ANSI_CHAR_VARYING =
    new PredefinedDataType(DOMAIN_ALL, "CHAR VARYING",
                           "CHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL CHARACTER VARYING datatype.
   */
  static final DataType ANSI_CHARACTER_VARYING =
    new PredefinedDataType(DOMAIN_ALL, "CHARACTER VARYING",
                           "CHARACTER VARYING[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL VARCHAR datatype.
   */
  static final DataType ANSI_VARCHAR =
    new PredefinedDataType(DOMAIN_ALL, "VARCHAR", "VARCHAR[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL CHAR LARGE OBJECT datatype.
   */
  static final DataType ANSI_CHAR_LARGE_OBJECT =
    new PredefinedDataType(DOMAIN_ALL, "CHAR LARGE OBJECT");
  
  /**
   * A wrapper around the ANSI SQL CHARACTER LARGE OBJECT datatype.
   */
  static final DataType ANSI_CHARACTER_LARGE_OBJECT =
    new PredefinedDataType(DOMAIN_ALL, "CHARACTER LARGE OBJECT");
  
  /**
   * A wrapper around the ANSI SQL CLOB datatype.
   */
  static final DataType ANSI_CLOB = new PredefinedDataType(DOMAIN_ALL, "CLOB");
  
  /**
   * A wrapper around the ANSI SQL BIT datatype.
   */
  static final DataType ANSI_BIT = new PredefinedDataType(DOMAIN_ALL, "BIT");
  
  /**
   * A wrapper around the ANSI SQL BIT VARYING datatype.
   */
  static final DataType ANSI_BIT_VARYING =
    new PredefinedDataType(DOMAIN_ALL, "BIT VARYING");
  
  /**
   * A wrapper around the ANSI SQL NCHAR datatype.
   */
  static final DataType ANSI_NCHAR =
    new PredefinedDataType(DOMAIN_ALL, "NCHAR", "NCHAR[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NATIONAL CHAR datatype.
   */
  static final DataType ANSI_NATIONAL_CHAR =
    new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHAR",
                           "NATIONAL CHAR[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NATIONAL CHARACTER datatype.
   */
  static final DataType ANSI_NATIONAL_CHARACTER =
    new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHARACTER",
                           "NATIONAL CHARACTER[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NVARCHAR datatype.
   */
  static final DataType ANSI_NVARCHAR =
    new PredefinedDataType(DOMAIN_ALL, "NVARCHAR", "NVARCHAR[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NCHAR_VARYING datatype.
   */
  static final DataType ANSI_NCHAR_VARYING =
    new PredefinedDataType(DOMAIN_ALL, "NCHAR VARYING",
                           "NCHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NATIONAL CHAR VARYING datatype.
   */
  static final DataType ANSI_NATIONAL_CHAR_VARYING =
    new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHAR VARYING",
                           "NATIONAL CHAR VARYING[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NATIONAL CHARACTER VARYING datatype.
   */
  static final DataType ANSI_NATIONAL_CHARACTER_VARYING =
    new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHARACTER VARYING",
                           "NATIONAL CHARACTER VARYING[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NATIONAL CHARACTER LARGE OBJECT datatype.
   */
  static final DataType ANSI_NATIONAL_CHARACTER_LARGE_OBJECT =
    new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHARACTER LARGE OBJECT",
                           "NATIONAL CHARACTER LARGE OBJECT[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NCHAR LARGE OBJECT datatype.
   */
  static final DataType ANSI_NCHAR_LARGE_OBJECT =
    new PredefinedDataType(DOMAIN_ALL, "NCHAR LARGE OBJECT",
                           "NCHAR LARGE OBJECT[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL NCLOB datatype.
   */
  static final DataType ANSI_NCLOB =
    new PredefinedDataType(DOMAIN_ALL, "NCLOB", "NCLOB[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL BINARY LARGE OBJECT datatype.
   */
  static final DataType ANSI_BINARY_LARGE_OBJECT =
    new PredefinedDataType(DOMAIN_ALL, "BINARY LARGE OBJECT",
                           "BINARY LARGE OBJECT[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * A wrapper around the ANSI SQL BLOB datatype.
   */
  static final DataType ANSI_BLOB =
    new PredefinedDataType(DOMAIN_ALL, "BLOB", "BLOB[(<size>)]",
                           DATATYPE_ATTRIBUTE_SIZE);
  
  /**
   * The precision attribute of a NumericDataType.
   */
  static final DataTypeAttribute DATATYPE_ATTRIBUTE_PRECISION =
    new DataTypeAttribute("precision", 302, 0l, null, null,
                          false);
  
  /**
   * The scale attribute of a NumericDataType.
   */
  static final DataTypeAttribute DATATYPE_ATTRIBUTE_SCALE =
    new DataTypeAttribute("scale", 68, 0l, null, null,
                          false);
  
  /**
   * A wrapper around the ANSI SQL NUMERIC datatype.
   */
  static final DataType ANSI_NUMERIC =
    new NumericDataType(DOMAIN_ALL, "NUMERIC", "NUMERIC[(<precision>[, <scale>])]",
                        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION,
                                                  DATATYPE_ATTRIBUTE_SCALE },
                        null);
  
  /**
   * A wrapper around the ANSI SQL DECIMAL datatype.
   */
  static final DataType ANSI_DECIMAL =
    new NumericDataType(DOMAIN_ALL, "DECIMAL", "DECIMAL[(<precision>[, <scale>])]",
                        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION,
                                                  DATATYPE_ATTRIBUTE_SCALE },
                        null);
  
  /**
   * A wrapper around the ANSI SQL DEC datatype.
   */
  static final DataType ANSI_DEC =
    new NumericDataType(DOMAIN_ALL, "DEC", "DEC[(<precision>[, <scale>])]",
                        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION,
                                                  DATATYPE_ATTRIBUTE_SCALE },
                        null);
  
  /**
   * A wrapper around the ANSI SQL INTEGER datatype.
   */
  static final DataType ANSI_INTEGER =
    new NumericDataType(DOMAIN_ALL, "INTEGER", null);
  
  /**
   * A wrapper around the ANSI SQL INT datatype.
   */
  static final DataType ANSI_INT = new NumericDataType(DOMAIN_ALL, "INT", null);
  
  /**
   * A wrapper around the ANSI SQL BIGINT datatype.
   */
  static final DataType ANSI_BIGINT =
    new NumericDataType(DOMAIN_ALL, "BIGINT", null);
  
  /**
   * A wrapper around the ANSI SQL SMALLINT datatype.
   */
  static final DataType ANSI_SMALLINT =
    new NumericDataType(DOMAIN_ALL, "SMALLINT", null);
  
  /**
   * A wrapper around the ANSI SQL FLOAT datatype.
   */
  static final DataType ANSI_FLOAT =
    new NumericDataType(DOMAIN_ALL, "FLOAT", "FLOAT[(<precision>)]",
                        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION },
                        null);

  
  /**
   * A wrapper around the ANSI SQL REAL datatype.
   */
  static final DataType ANSI_REAL =
    new NumericDataType(DOMAIN_ALL, "REAL", "REAL[(<precision>)]",
                        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION },
                        null);
  
  /**
   * A wrapper around the ANSI SQL DOUBLE PRECISION datatype.
   */
  static final DataType ANSI_DOUBLE_PRECISION =
    new NumericDataType(DOMAIN_ALL, "DOUBLE PRECISION", null);
  
  /**
   * A wrapper around the ANSI SQL DATE datatype.
   */
  static final DataType ANSI_DATE = new PredefinedDataType(DOMAIN_ALL, "DATE");
  
  /**
   * A wrapper around the ANSI SQL TIME datatype.
   */
  static final DataType ANSI_TIME = new PredefinedDataType(DOMAIN_ALL, "TIME");
  
  /**
   * A wrapper around the ANSI SQL TIME WITH TIME ZONE datatype.
   */
  static final DataType ANSI_TIME_WITH_TIME_ZONE =
    new PredefinedDataType(DOMAIN_ALL, "TIME WITH TIME ZONE");
  
  /**
   * A wrapper around the ANSI SQL TIME WITHOUT TIME ZONE datatype.
   */
  static final DataType ANSI_TIME_WITHOUT_TIME_ZONE =
    new PredefinedDataType(DOMAIN_ALL, "TIME WITHOUT TIME ZONE");
  
  /**
   * A wrapper around the ANSI SQL TIMESTAMP datatype.
   */
  static final DataType ANSI_TIMESTAMP =
    new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP");
  
  /**
   * A wrapper around the ANSI SQL TIMESTAMP WITH TIME ZONE datatype.
   */
  static final DataType ANSI_TIMESTAMP_WITH_TIME_ZONE =
    new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP WITH TIME ZONE");
  
  /**
   * A wrapper around the ANSI SQL TIMESTAMP WITHOUT TIME ZONE datatype.
   */
  static final DataType ANSI_TIMESTAMP_WITHOUT_TIME_ZONE =
    new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP WITHOUT TIME ZONE");
  
  /**
   * A wrapper around the ANSI SQL BOOLEAN datatype.
   */
  static final DataType ANSI_BOOLEAN =
    new PredefinedDataType(DOMAIN_ALL, "BOOLEAN");
  
  /**
   * A wrapper around the ANSI SQL INTERVAL datatype.
   */
  static final DataType ANSI_INTERVAL =
    new PredefinedDataType(DOMAIN_ALL, "INTERVAL");
  
  /**
   * A wrapper around the ANSI SQL ROW datatype.
   */
  static final DataType ANSI_ROW = new PredefinedDataType(DOMAIN_ALL, "ROW");
  
  /**
   * A wrapper around the ANSI SQL REF datatype.
   */
  static final DataType ANSI_REF = new PredefinedDataType(DOMAIN_ALL, "REF");
  
  /**
   * Whether schema names are used by this database.
   * 
   * @see #catalogIsSchema()
   */
  boolean isUseSchema();
  
  /**
   * Whether the catalog is treated as the schema.
   * 
   * @see #isUseSchema()
   */
  boolean catalogIsSchema();

  /**
   * Converts a data type name string from a source term that is
   * used by the user or the product to the term used by the database
   * provider.
   * @param dataType A string for a data type
   * @return The data type name in a form used by the provider
   */
  String normaliseDataTypeName(String dataType);

  /**
   * Converts a default value string from a source term that is used by the user
   * or the product to the term used by the database, given a target data type.
   * @param dataType the target data type.
   * @param defaultValue The default values specified in the source term.
   * @return The default value.
   */
  String normaliseDefaultValue(DataType dataType, String defaultValue);

  /**
   * Formats an identifier to match the format used by the driver.
   * @param identifier Identifier string to format
   * @return The identifier string formatted to be used by the driver
   */
  String getNameForDriver(String identifier);
}
