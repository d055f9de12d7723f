/*
 * Tests PL/SQL model objects in schema HR: procedures, methods, packages and attributes. Copies
 * made with copyTo and IDPolicy.SAME_ID equal their originals until one side changes. Changing a
 * copy's parameters, body or name does not reach the original. Return types are set as data type
 * objects and read back as the same constant, with the matching ID. Parameters keep their order
 * and can be inserted at an index, found by name and removed.
 */
package oracle.javatools.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import oracle.javatools.db.datatypes.DataType;

import org.junit.Test;

/**
 * PL/SQL objects.
 */
public class PlSqlTest {
  /**
   * JUnit makes a new test instance for each test method, so each test gets its own schema.
   */
  private final Schema hr = new Schema("HR");

  @Test
  public void copiesAreEqualAndIndependentOfTheirOriginals() {
    Procedure proc = new Procedure("RAISE_SAL", hr);
    proc.addParameter(new PlSqlParameter("P_ID"));
    proc.setBody("BEGIN NULL; END;");
    proc.setReturnType(JdbcDatabase.ANSI_VARCHAR);
    Procedure procCopy = (Procedure)proc.copyTo(null, null, IDPolicy.SAME_ID);
    assertEquals(proc, procCopy);
    // The copied parameter's parent is the copy, not the original procedure.
    assertSame(procCopy, procCopy.getParameter("P_ID").getParent());
    procCopy.addParameter(new PlSqlParameter("P_PCT"));
    // Adding a parameter to the copy leaves the original with one, and the two are now unequal.
    assertEquals(1, proc.getParameters().length);
    assertNotEquals(proc, procCopy);

    PlSqlMethod method = new PlSqlMethod("AREA");
    method.setReturnType(JdbcDatabase.ANSI_NUMERIC);
    method.addParameter(new PlSqlParameter("SCALE"));
    PlSqlMethod methodCopy = (PlSqlMethod)method.copyTo(null, null, IDPolicy.SAME_ID);
    assertEquals(method, methodCopy);
    methodCopy.setBody("RETURN 1;");
    // Renaming the copy's parameter leaves the original's as SCALE, and the copy's body stays off
    // the original.
    methodCopy.getParameter("SCALE").setName("FACTOR");
    assertEquals("SCALE", method.getParameters()[0].getName());
    assertNull(method.getBody());
    assertNotEquals(method, methodCopy);

    Package pkg = new Package("EMP_PKG", hr);
    Package pkgCopy = (Package)pkg.copyTo(null, null, IDPolicy.SAME_ID);
    assertEquals(pkg, pkgCopy);
    pkgCopy.setName("DEPT_PKG");
    assertEquals("EMP_PKG", pkg.getName());
    assertNotEquals(pkg, pkgCopy);

    PlSqlAttribute attr = new PlSqlAttribute("WIDTH", JdbcDatabase.ANSI_INTEGER);
    attr.setSpecPlSql(pkg);
    // The package passed to copyTo becomes the copy's spec, while the original keeps pkg as its
    // parent. The two attributes still compare equal although their packages now differ. A
    // different data type, REAL instead of INTEGER, makes them unequal.
    PlSqlAttribute attrCopy = (PlSqlAttribute)attr.copyTo(null, pkgCopy, IDPolicy.SAME_ID);
    assertSame(pkgCopy, attrCopy.getSpecPlSql());
    assertSame(pkg, attr.getParent());
    assertEquals(attr, attrCopy);
    assertNotEquals(attr, new PlSqlAttribute("WIDTH", JdbcDatabase.ANSI_REAL));
  }

  @Test
  public void returnTypeIsReadBackThroughItsID() {
    Procedure proc = new Procedure("GET_NAME", hr);
    // Before a return type is set, getReturnType gives null.
    assertNull(proc.getReturnType());
    proc.setReturnType(JdbcDatabase.ANSI_VARCHAR);
    DataType type = proc.getReturnType();
    assertSame(JdbcDatabase.ANSI_VARCHAR, type);
    // The stored ID equals the constant's own ID.
    assertEquals(JdbcDatabase.ANSI_VARCHAR.getID(), proc.getReturnTypeID());

    PlSqlMethod method = new PlSqlMethod("AREA");
    method.setReturnType(JdbcDatabase.ANSI_NUMERIC);
    assertSame(JdbcDatabase.ANSI_NUMERIC, method.getReturnType());
  }

  @Test
  public void parametersAreInsertedFoundAndRemovedByName() {
    PlSqlMethod method = new PlSqlMethod("MOVE");
    PlSqlParameter x = new PlSqlParameter("X");
    PlSqlParameter y = new PlSqlParameter("Y");
    PlSqlParameter z = new PlSqlParameter("Z");
    method.addParameter(x);
    method.addParameter(z);
    // Index 1 places Y between X and Z: X, Z becomes X, Y, Z. Y's parent is set to the method.
    method.addParameter(1, y);
    assertArrayEquals(new PlSqlParameter[] { x, y, z }, method.getParameters());
    assertSame(method, y.getParent());
    assertSame(z, method.getParameter("Z"));
    // A name with no parameter gives null.
    assertNull(method.getParameter("W"));
    method.removeParameter(x);
    assertArrayEquals(new PlSqlParameter[] { y, z }, method.getParameters());
    // setParameters replaces the whole list, here with just Z.
    method.setParameters(new PlSqlParameter[] { z });
    assertArrayEquals(new PlSqlParameter[] { z }, method.getParameters());
  }
}
