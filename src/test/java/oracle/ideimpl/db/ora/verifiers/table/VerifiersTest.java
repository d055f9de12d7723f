/*
 * Exercises the relation verifiers against an H2 database in Oracle mode and an in-memory model of
 * its EMP table, which each verifier compares with a renamed copy or with itself. The tests cover
 * the provider's table look-up and Oracle naming, and how AbstractRelationVerifier reports a
 * validation failure as a TraversalException with a message and a title. They also cover which
 * renames and index changes the table and index verifiers allow on a writable, a read-only or a
 * non-Oracle provider, and that an index expression which fails to parse is only logged.
 */
package oracle.ideimpl.db.ora.verifiers.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.relation.AbstractRelationVerifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBLog;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.IDPolicy;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameBasedID;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.Oracle9iR2;
import oracle.javatools.db.sql.IndexObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Relation verification and the Oracle edit-table and edit-index rules on H2 in Oracle mode,
 * which stands in for the Oracle database.
 */
public class VerifiersTest {
  /**
   * EMP gets a computed UPPER_ID column with an index on it, plus a plain index on NAME; DEPT
   * exists so that renaming EMP to DEPT collides with a real table.
   */
  private static final String HR_DDL =
    "CREATE TABLE EMP (ID VARCHAR(10) PRIMARY KEY, NAME VARCHAR(20), UPPER_ID VARCHAR(10) AS UPPER(ID));" +
    "CREATE INDEX EMP_UPPER_ID ON EMP(UPPER_ID); CREATE INDEX EMP_NAME_IX ON EMP(NAME);" +
    "CREATE TABLE DEPT (ID INT PRIMARY KEY)";

  /**
   * Gives readOnlyProvider a fresh on-disk location in each test, deleted afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private Connection conn;
  private Oracle9iR2 provider;
  private Table emp;

  @Before
  public void setUp() throws SQLException {
    // Each test gets its own unnamed in-memory database, dropped when the connection closes in
    // tearDown.
    conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
    conn.createStatement().execute(HR_DDL);
    provider = new Oracle9iR2(conn);
    // the model of EMP as the IDE holds it
    emp = new Table("EMP", new Schema("PUBLIC"));
    emp.addColumn(new Column("ID"));
    emp.addColumn(new Column("NAME"));
    // The key is built from the model's own ID column, so the constraint refers to the same Column
    // object that the table holds.
    PKConstraint pk = new PKConstraint("EMP_PK", emp);
    pk.addColumn(emp.getColumn("ID"));
    emp.addConstraint(pk);
  }

  @After
  public void tearDown() throws SQLException {
    conn.close();
  }

  private Table renamedCopy(String name) {
    // Copying and renaming gives the changed EMP that the verifiers compare with the original emp.
    Table copy = (Table)emp.copyTo(null, null, IDPolicy.SAME_ID);
    copy.setName(name);
    return copy;
  }

  /**
   * fail() throws, so the return after it only satisfies the compiler; a thrown TraversalException
   * is handed back for its message and title.
   */
  private static TraversalException verifyFails(AbstractRelationVerifier verifier) {
    try {
      verifier.verifyRelation();
      fail();
      return null;
    }
    catch (TraversalException e) {
      return e;
    }
  }

  /**
   * The property from getChildType is what the tests vary: null, NAME_PROPERTY and comment each
   * lead to a different check below.
   */
  private AbstractRelationVerifier relationVerifier(Table changed, final String property) {
    AbstractRelationVerifier verifier = new AbstractRelationVerifier() {
      @Override
      protected String getChildType() {
        return property;
      }
    };
    verifier.initializeVerifier(provider, emp, changed);
    return verifier;
  }

  private EditTableInfoVerifier tableVerifier(DBObjectProvider prov, Table changed) {
    EditTableInfoVerifier verifier = new EditTableInfoVerifier();
    verifier.initializeVerifier(prov, emp, changed);
    return verifier;
  }

  private EditIndexInfoVerifier indexVerifier(DBObjectProvider prov) {
    EditIndexInfoVerifier verifier = new EditIndexInfoVerifier();
    // EMP is both the original and the changed table, since only the indexes passed to the
    // verifier's methods vary.
    verifier.initializeVerifier(prov, emp, emp);
    return verifier;
  }

  private Index index(String name, String expression) {
    Index index = new Index(name, emp);
    index.addColumnExpression(new IndexObject(expression));
    return index;
  }

  /** A provider over a database opened read-only. */
  private Oracle9iR2 readOnlyProvider() throws SQLException {
    // Builds the schema in a file database, closes that connection, then reopens the same file
    // with ACCESS_MODE_DATA=r so the provider's connection cannot write.
    String url = "jdbc:h2:" + folder.getRoot() + "/hr;MODE=Oracle";
    Connection setup = DriverManager.getConnection(url);
    setup.createStatement().execute(HR_DDL);
    setup.close();
    return new Oracle9iR2(DriverManager.getConnection(url + ";ACCESS_MODE_DATA=r"));
  }

  @Test
  public void providerResolvesTablesAndFollowsOracleNaming() throws DBException {
    // Resolves DEPT through the provider from its type, schema and name.
    Table dept = (Table)new NameBasedID(Table.TYPE, "PUBLIC", "DEPT", provider).resolveID();
    assertEquals("DEPT", dept.getName());
    assertEquals("PUBLIC", dept.getSchema().getName());
    // the metadata look-up takes _ as a wildcard; the provider does not
    assertNull(new NameBasedID(Table.TYPE, "PUBLIC", "D_PT", provider).resolveID());
    // Going in, an unquoted name is upper-cased and a quoted one loses its quotes but keeps its
    // case; going out, EMP_1 matches the unquoted pattern and stays bare, while the lower case and
    // space in Emp History force quotes.
    assertEquals("EMP", provider.getInternalName("emp"));
    assertEquals("Emp", provider.getInternalName("\"Emp\""));
    assertEquals("EMP_1", provider.getExternalName("EMP_1"));
    assertEquals("\"Emp History\"", provider.getExternalName("Emp History"));
  }

  @Test
  public void relationVerifierReportsTheProvidersValidationFailure() throws TraversalException {
    // A free, legal name passes whether the property is null or the name property.
    relationVerifier(renamedCopy("STAFF"), null).verifyRelation();
    relationVerifier(renamedCopy("STAFF"), AbstractDBObjectProvider.NAME_PROPERTY).verifyRelation();

    // With no property, renaming to an existing table fails with the in-use message under the
    // verifier's own title.
    TraversalException e = verifyFails(relationVerifier(renamedCopy("DEPT"), null));
    assertEquals("The name DEPT is already in use.", e.getMessage());
    assertEquals(UIArb.getString(690), e.getTitle());

    // With the name property, Oracle9iR2.validateName decides: A"B does not start with a quote, so
    // it is upper-cased to A"B and fails the unquoted pattern, and the ValidationException's
    // message and title come through unchanged.
    e = verifyFails(relationVerifier(renamedCopy("A\"B"), AbstractDBObjectProvider.NAME_PROPERTY));
    assertEquals("\"A\"B\" is not a legal name.", e.getMessage());
    assertEquals(DBArb.getString(77), e.getTitle());

    // A property with no validator is reported as a failure too, under the verifier's title.
    e = verifyFails(relationVerifier(renamedCopy("STAFF"), "comment"));
    assertEquals("No validator is available for the comment property of objects of type TABLE.",
                 e.getMessage());
    assertEquals(UIArb.getString(690), e.getTitle());
  }

  @Test
  public void editTableOffersRenameOnOracleAndChecksTheNewName() throws Exception {
    // With the Oracle provider a table's name and comment may change, but not its schema or
    // temporary state.
    EditTableInfoVerifier verifier = tableVerifier(provider, emp);
    assertTrue(verifier.canChangeName());
    assertFalse(verifier.canChangeSchema());
    assertFalse(verifier.canChangeTempState());
    assertTrue(verifier.canChangeComment());

    tableVerifier(provider, renamedCopy("STAFF")).verifyRelation();
    TraversalException e = verifyFails(tableVerifier(provider, renamedCopy("DEPT")));
    assertEquals("The name DEPT is already in use.", e.getMessage());
    assertEquals(UIArb.getString(690), e.getTitle());

    // EMPLOYEES_OF_THE_WHOLE_COMPANY_X has 32 characters, over Oracle9iR2's limit of 30; the
    // failure comes under the verifier's title, not the provider's.
    e = verifyFails(tableVerifier(provider, renamedCopy("EMPLOYEES_OF_THE_WHOLE_COMPANY_X")));
    assertEquals(UIArb.getString(690), e.getTitle());

    // a quoted name keeps its case and may hold spaces
    tableVerifier(provider, renamedCopy("Emp History")).verifyRelation();
  }

  @Test
  public void editTableChecksNothingOnAnUnchangedTable() throws Exception {
    // the name would be refused if it were checked
    Table odd = new Table("A\"B", new Schema("PUBLIC"));
    EditTableInfoVerifier verifier = new EditTableInfoVerifier();
    // Original and changed are equal copies, and verifyRelation must return without throwing.
    verifier.initializeVerifier(provider, odd, (Table)odd.copyTo(null, null, IDPolicy.SAME_ID));
    verifier.verifyRelation();
  }

  @Test
  public void renameIsRefusedOnOtherProvidersAndReadOnlyDatabases() throws SQLException {
    // A provider that accepts every name but is not Oracle9iR2; rename must still be refused.
    AbstractDBObjectProvider other = new AbstractDBObjectProvider(conn) {
      public String getInternalName(String name) {
        return name;
      }

      public String getExternalName(String name) {
        return name;
      }

      public void validateName(String name) {
      }
    };
    assertFalse(tableVerifier(other, emp).canChangeName());
    // A read-only database refuses rename even with the Oracle provider.
    assertFalse(tableVerifier(readOnlyProvider(), emp).canChangeName());
  }

  @Test
  public void editIndexKeepsIndexesOfKeyColumnsAndMovesOnlyNewOnes() {
    EditIndexInfoVerifier verifier = indexVerifier(provider);
    // ParserUtils reads UPPER(ID) as the single column ID, skipping UPPER because a parenthesis
    // follows it, so this existing index covers the key column and may be neither removed nor
    // moved; EMP_NAME_IX may be removed but not moved down.
    Index upperId = index("EMP_UPPER_ID", "UPPER(ID)");
    Index name = index("EMP_NAME_IX", "NAME");
    // A new index, which may be removed, moved either way and added.
    Index fresh = index("EMP_NEW_IX", "\"ID\"");
    assertFalse(verifier.canRemoveIndex(upperId));
    assertTrue(verifier.canRemoveIndex(name));
    assertTrue(verifier.canRemoveIndex(fresh));
    assertFalse(verifier.canMoveIndexUp(upperId));
    assertFalse(verifier.canMoveIndexDown(name));
    assertTrue(verifier.canMoveIndexUp(fresh));
    assertTrue(verifier.canMoveIndexDown(fresh));
    assertTrue(verifier.canReorderIndexes());
    assertTrue(verifier.canAddIndexes());
    assertTrue(verifier.canAddIndex(fresh));
  }

  @Test
  public void editIndexOnAReadOnlyDatabaseAllowsNoChange() throws SQLException {
    EditIndexInfoVerifier verifier = indexVerifier(readOnlyProvider());
    // On a read-only database neither an existing nor a new index may be removed, and indexes may
    // not be reordered or added.
    assertFalse(verifier.canRemoveIndex(index("EMP_NAME_IX", "NAME")));
    assertFalse(verifier.canRemoveIndex(index("EMP_NEW_IX", "NAME")));
    assertFalse(verifier.canReorderIndexes());
    assertFalse(verifier.canAddIndexes());
  }

  @Test
  public void anExpressionThatFailsToParseIsOnlyLogged() {
    final List<String> warnings = new ArrayList<String>();
    // Collects every message logged, so the test can see that the parse failure was reported.
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        warnings.add(record.getMessage());
      }

      public void flush() {
      }

      public void close() {
      }
    };
    DBLog.getLogger().addHandler(handler);
    try {
      // UPPER(ID lacks its closing parenthesis, so getColumnNames ends at depth 1 and throws
      // SQLQueryException; the verifier logs this and still answers, here allowing removal.
      assertTrue(indexVerifier(provider).canRemoveIndex(index("EMP_UPPER_ID", "UPPER(ID")));
    }
    finally {
      // Removed in finally so the handler stops collecting even when the assertion fails.
      DBLog.getLogger().removeHandler(handler);
    }
    // Exactly one warning, and it carries the expression's text.
    assertEquals(1, warnings.size());
    assertTrue(warnings.get(0), warnings.get(0).contains("UPPER(ID"));
  }
}
