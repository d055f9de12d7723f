/*
 * Tests finding a table's primary key, copying a key onto another table, comparing primary and
 * unique constraints, and copying a whole table. The two helpers build an HR table with named
 * columns and attach a one-column key named after the table.
 */
package oracle.javatools.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Primary keys.
 */
public class PKConstraintTest {
  /**
   * Adds one Column for each name, in the order given.
   */
  private static Table table(String name, String... columns) {
    Table table = new Table(name, new Schema("HR"));
    for (String column : columns) {
      table.addColumn(new Column(column));
    }
    return table;
  }

  /**
   * The key is named after the table plus "_PK", e.g. EMP_PK. The column is looked up by name, so
   * it must already be on the table.
   */
  private static PKConstraint addPrimaryKey(Table table, String column) {
    PKConstraint pk = new PKConstraint(table.getName() + "_PK", table);
    pk.addColumn(table.getColumn(column));
    table.addConstraint(pk);
    return pk;
  }

  @Test
  public void findsCopiesAndComparesATablesPrimaryKey() {
    Table emp = table("EMP", "ID", "NAME");
    UniqueConstraint unique = new UniqueConstraint("EMP_NAME_UK", emp);
    unique.addColumn(emp.getColumn("NAME"));
    emp.addConstraint(unique);
    PKConstraint pk = addPrimaryKey(emp, "ID");
    emp.addConstraint(new PKConstraint("EMP_PK2", emp));
    // getPrimaryKey skips the unique constraint and returns the key added first, not the later
    // EMP_PK2.
    assertSame(pk, PKConstraint.getPrimaryKey(emp));

    Table staff = table("STAFF", "NAME", "ID");
    // Copying onto STAFF rebinds the key to STAFF's own ID column, found by name even though STAFF
    // lists it second. The copy still equals the original.
    PKConstraint copy = (PKConstraint)pk.copyTo(null, staff, IDPolicy.SAME_ID);
    assertSame(staff, copy.getParent());
    assertArrayEquals(new Column[] { staff.getColumn("ID") }, copy.getColumns());
    assertEquals(pk, copy);

    UniqueConstraint sameAsUnique = new UniqueConstraint("EMP_PK", emp);
    sameAsUnique.addColumn(emp.getColumn("ID"));
    // Same name and column as the key, yet a unique constraint is unequal to it in both
    // directions.
    assertNotEquals(pk, sameAsUnique);
    assertNotEquals(sameAsUnique, pk);
  }

  @Test
  public void aTableWithoutPrimaryKeyOrNoTableHasNone() {
    assertNull(PKConstraint.getPrimaryKey(table("DEPT", "ID")));
    // Both a table without a key and a null table give null.
    assertNull(PKConstraint.getPrimaryKey(null));
  }

  @Test
  public void aTableCopyHoldsCopiesOfItsColumnsAndConstraints() {
    Table emp = table("EMP", "ID", "NAME");
    addPrimaryKey(emp, "ID");
    Table copy = (Table)emp.copyTo(null, null, IDPolicy.SAME_ID);
    assertEquals(emp, copy);
    // The copied key points at the copy's own column. Renaming the copy leaves the original's name
    // unchanged.
    assertSame(copy.getColumn("ID"), PKConstraint.getPrimaryKey(copy).getColumns()[0]);
    copy.setName("STAFF");
    assertNotEquals(emp, copy);
    assertEquals("EMP", emp.getName());
  }
}
