/*
 * Checks that the predefined ANSI data type constants carry the expected name, display format and
 * attributes. VARCHAR has one size attribute that defaults to 1, and DECIMAL has precision
 * followed by scale. INTEGER and CLOB have no format, and INTEGER has no attributes.
 */
package oracle.javatools.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.NumericDataType;

import org.junit.Test;

/**
 * ANSI data types.
 */
public class JdbcDatabaseTest {
  @Test
  public void ansiTypesKeepTheirNameFormatAndAttributes() {
    DataType varchar = JdbcDatabase.ANSI_VARCHAR;
    assertEquals("VARCHAR", varchar.getName());
    assertEquals("VARCHAR[(<size>)]", varchar.getFormat());
    // assertSame shows getAttributes returns the shared constant array itself, so element 0 is the
    // DATATYPE_ATTRIBUTE_SIZE object.
    assertSame(JdbcDatabase.DATATYPE_ATTRIBUTE_SIZE, varchar.getAttributes());
    DataTypeAttribute size = varchar.getAttributes()[0];
    assertEquals("size", size.getName());
    assertEquals(Long.valueOf(1), size.getDefaultValue());

    DataType decimal = JdbcDatabase.ANSI_DECIMAL;
    assertEquals("DECIMAL[(<precision>[, <scale>])]", decimal.getFormat());
    // Order matters: precision comes first and scale second, which is why index 1 is named
    // "scale".
    assertArrayEquals(new DataTypeAttribute[] { JdbcDatabase.DATATYPE_ATTRIBUTE_PRECISION,
                                                JdbcDatabase.DATATYPE_ATTRIBUTE_SCALE },
                      decimal.getAttributes());
    assertEquals("scale", decimal.getAttributes()[1].getName());

    DataType integer = JdbcDatabase.ANSI_INTEGER;
    assertEquals("INTEGER", integer.getName());
    // This compares the exact class, so a subclass of NumericDataType would fail here.
    assertEquals(NumericDataType.class, integer.getClass());
    assertNull(integer.getFormat());
    assertNull(integer.getAttributes());
    assertEquals("CLOB", JdbcDatabase.ANSI_CLOB.getName());
    assertNull(JdbcDatabase.ANSI_CLOB.getFormat());
  }
}
