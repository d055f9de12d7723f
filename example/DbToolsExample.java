/*
 * Builds a small H2 database in Oracle mode, then drives the model and verifier classes against it
 * as an editor would. It models the table EMP, checks two renames of an edited copy and the
 * removal of two indexes, copies a package and a procedure, writes an object ID out and reads it
 * back, and runs a query through a statement wrapper. Each step prints its result. All steps share
 * one connection, which the verifiers reach through the provider built on it.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.ide.panels.TraversalException;
import oracle.ideimpl.db.ProgressBarExecutionWrapper;
import oracle.ideimpl.db.ora.verifiers.table.EditIndexInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditTableInfoVerifier;
import oracle.javatools.db.BaseObjectID;
import oracle.javatools.db.Column;
import oracle.javatools.db.IDPolicy;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameBasedID;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Package;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.Schema;
import oracle.javatools.db.StatementWrapper;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.Oracle9iR2;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.util.Log;

/**
 * Uses the library as the IDE's dialogs do, on an H2 database in Oracle mode that stands in for
 * an Oracle database. Run with -Daudit.trace=example,!synchronous,!output.
 */
public class DbToolsExample {
  public static void main(String[] args) throws Exception {
    // A named in-memory database, which H2 drops once its last connection closes, as conn.close()
    // at the end does.
    Connection conn = DriverManager.getConnection("jdbc:h2:mem:hr;MODE=Oracle");
    // H2 indexes no expressions, so a computed column carries UPPER(ID) for the index
    conn.createStatement().execute(
      "CREATE TABLE EMP (ID VARCHAR(10) PRIMARY KEY, NAME VARCHAR(20), UPPER_ID VARCHAR(10) AS UPPER(ID));" +
      "CREATE INDEX EMP_UPPER_ID ON EMP(UPPER_ID); CREATE TABLE DEPT (ID INT PRIMARY KEY)");
    // UPPER_ID is left out of the insert, since H2 computes it from ID.
    PreparedStatement insert = conn.prepareStatement("INSERT INTO EMP (ID, NAME) VALUES (?, ?)");
    for (String[] row : new String[][] { { "k1", "KING" }, { "s2", "SCOTT" } }) {
      insert.setString(1, row[0]);
      insert.setString(2, row[1]);
      insert.executeUpdate();
    }
    // Built on the same connection as the tables created above.
    Oracle9iR2 provider = new Oracle9iR2(conn);

    // the model of EMP, as the table editor holds it
    Schema schema = new Schema("PUBLIC");
    Table emp = new Table("EMP", schema);
    emp.addColumn(new Column("ID"));
    emp.addColumn(new Column("NAME"));
    PKConstraint pk = new PKConstraint("EMP_PK", emp);
    pk.addColumn(emp.getColumn("ID"));
    emp.addConstraint(pk);

    // DEPT is the name of a table already in the database; STAFF is the name of none.
    for (String newName : new String[] { "DEPT", "STAFF" }) {
      // SAME_ID keeps EMP's ID, so the renamed copy still stands for the table EMP, as an edited
      // copy does.
      Table copy = (Table)emp.copyTo(null, null, IDPolicy.SAME_ID);
      copy.setName(newName);
      EditTableInfoVerifier tableVerifier = new EditTableInfoVerifier();
      tableVerifier.initializeVerifier(provider, emp, copy);
      try {
        tableVerifier.verifyRelation();
        System.out.println("rename EMP to " + newName + ": accepted");
      }
      catch (TraversalException e) {
        System.out.println("rename EMP to " + newName + ": refused, " + e.getTitle() + ": " + e.getMessage());
      }
    }

    EditIndexInfoVerifier indexVerifier = new EditIndexInfoVerifier();
    // Original and modified are the same table, as only its indexes are in question.
    indexVerifier.initializeVerifier(provider, emp, emp);
    // EMP_UPPER_ID exists in the database, while EMP_NAME_IX, built below, exists only in this
    // model.
    Index upperId = new Index("EMP_UPPER_ID", emp);
    upperId.addColumnExpression(new IndexObject("UPPER(ID)"));
    Index added = new Index("EMP_NAME_IX", emp);
    added.addColumnExpression(new IndexObject("NAME"));
    System.out.println("remove index EMP_UPPER_ID on UPPER(ID): " + indexVerifier.canRemoveIndex(upperId));
    System.out.println("remove new index EMP_NAME_IX on NAME: " + indexVerifier.canRemoveIndex(added));

    Package pkg = new Package("EMP_PKG", schema);
    Package pkgCopy = (Package)pkg.copyTo(null, null, IDPolicy.SAME_ID);
    System.out.println("package copy equals original: " + pkg.equals(pkgCopy));
    Procedure proc = new Procedure("RAISE_SAL", schema);
    proc.addParameter(new PlSqlParameter("P_ID"));
    Procedure procCopy = (Procedure)proc.copyTo(null, null, IDPolicy.SAME_ID);
    procCopy.addParameter(new PlSqlParameter("P_PCT"));
    System.out.println("procedure parameters: original " + proc.getParameters().length +
                       ", copy " + procCopy.getParameters().length +
                       ", equal " + proc.equals(procCopy));

    // The inner ID names table EMP in schema HR; it becomes the parent of the ID of column ID.
    NameBasedID columnID = new NameBasedID("COLUMN", "ID", new NameBasedID("TABLE", "HR", "EMP"));
    String written = columnID.toString();
    System.out.println("ID written: " + written + ", read back equal: " +
                       columnID.equals(BaseObjectID.createFromString(written)));

    StatementWrapper.setExecutionProxy(new ProgressBarExecutionWrapper());
    // ORDER BY ID puts k1 before s2, so KING prints before SCOTT.
    ResultSet rs = new StatementWrapper(conn.createStatement()).executeQuery("SELECT NAME FROM EMP ORDER BY ID");
    while (rs.next()) {
      System.out.println("query row: " + rs.getString(1));
    }

    new Log("example").trace("traced {0} tables", 2);
    conn.close();
  }
}
