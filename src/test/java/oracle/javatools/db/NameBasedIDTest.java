/*
 * Tests name-based object IDs: their colon-separated string form, reading it back with
 * BaseObjectID.createFromString, equality with and without a schema, copying and resolving. An ID
 * either names a schema directly or chains to a parent ID. Its string lists type and name pairs
 * from the object outward and ends in SCHEMA and the schema name.
 */
package oracle.javatools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Object IDs by name.
 */
public class NameBasedIDTest {
  @Test
  public void writesAndReadsBackIDsWithSchemaOrParentChain() {
    NameBasedID table = new NameBasedID("TABLE", "HR", "EMP");
    // The type and name come first, then SCHEMA and the schema, so "TABLE", "HR", "EMP" gives
    // TABLE:EMP:SCHEMA:HR.
    assertEquals("TABLE:EMP:SCHEMA:HR", table.toString());
    assertEquals(table, BaseObjectID.createFromString(table.toString()));

    NameBasedID column = new NameBasedID("COLUMN", "ID", table);
    // The parent's string follows the column's own type and name, so the column's schema is read
    // from the table.
    assertEquals("COLUMN:ID:TABLE:EMP:SCHEMA:HR", column.toString());
    DBObjectID read = BaseObjectID.createFromString("COLUMN:ID:TABLE:EMP:SCHEMA:HR");
    assertTrue(read instanceof NameBasedID);
    assertEquals(column, read);
    assertEquals("HR", read.getParent().getSchemaName());
    assertEquals("TABLE:EMP:SCHEMA:HR", read.getParent().toString());
  }

  @Test
  public void schemalessIDsMatchByDefaultButNotAcrossSchemas() {
    NameBasedID withSchema = new NameBasedID("TABLE", "HR", "EMP");
    NameBasedID schemaless = new NameBasedID("TABLE", null, "EMP");
    assertEquals("TABLE:EMP", schemaless.toString());
    // A null schema matches any schema in both directions. Two different schemas, or two different
    // types, do not match.
    assertEquals(schemaless, withSchema);
    assertEquals(withSchema, schemaless);
    assertTrue(schemaless.equalsImpl(withSchema, true));
    assertNotEquals(withSchema, new NameBasedID("TABLE", "SCOTT", "EMP"));
    assertNotEquals(withSchema, new NameBasedID("VIEW", "HR", "EMP"));
  }

  @Test
  public void copiesIntoANewOrAGivenID() {
    NameBasedID column = new NameBasedID("COLUMN", "ID", new NameBasedID("TABLE", "HR", "EMP"));
    // With null, copyTo makes a new ID. Given an ID, it fills in that object and returns it.
    NameBasedID copy = (NameBasedID)column.copyTo(null);
    assertEquals(column.toString(), copy.toString());
    NameBasedID given = new NameBasedID();
    assertSame(given, column.copyTo(given));
    assertEquals(column, given);
  }

  @Test
  public void aStringWithFewerThanTwoFieldsChangesNothing() {
    NameBasedID id = new NameBasedID("TABLE", "HR", "EMP");
    // "PROCEDURE" has only one field, so construct leaves the ID as it was. An empty string gives
    // an ID whose name is null.
    id.construct("PROCEDURE");
    assertEquals("TABLE:EMP:SCHEMA:HR", id.toString());
    assertNull(BaseObjectID.createFromString("").getName());
  }

  @Test
  public void resolvesToItsObjectAndNeedsAProviderOtherwise() throws DBException {
    Table emp = new Table("EMP", new Schema("HR"));
    // An ID built from an object resolves to that object without a provider. One built from names
    // alone throws MissingProviderException with the DBArb message checked below.
    NameBasedID id = new NameBasedID(emp, (AbstractDBObjectProvider)null);
    assertEquals("TABLE:EMP:SCHEMA:HR", id.toString());
    assertSame(emp, id.resolveID());
    assertSame(emp, emp.getID().resolveID());
    try {
      new NameBasedID("TABLE", "HR", "EMP").resolveID();
      fail();
    }
    catch (MissingProviderException e) {
      assertEquals(DBArb.getString(369), e.getMessage());
    }
  }
}
