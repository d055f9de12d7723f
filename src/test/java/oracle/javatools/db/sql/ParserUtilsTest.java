/*
 * Tests ParserUtils.getColumnNames on arithmetic expressions. Each column reference comes back as
 * an array of its dot-separated parts, and function names, string literals and numbers are
 * skipped. Unbalanced brackets or quotes, or a semicolon, raise SQLQueryException whose message
 * contains the input.
 */
package oracle.javatools.db.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import oracle.javatools.db.sql.ParserUtils.ExpressionType;

import org.junit.Test;

public class ParserUtilsTest {
  /**
   * Converts the list to an array so assertArrayEquals compares it part by part.
   */
  private static String[][] names(String sql) throws SQLQueryException {
    List<String[]> names = ParserUtils.getColumnNames(sql, ExpressionType.ARITHMETIC);
    return names.toArray(new String[0][]);
  }

  @Test
  public void listsColumnReferencesSkippingFunctionsLiteralsAndNumbers() throws SQLQueryException {
    assertArrayEquals(new String[][] { { "ENAME" } }, names("UPPER(ENAME)"));
    // E.SAL gives { "E", "SAL" }, and a quoted identifier keeps its quotes.
    assertArrayEquals(new String[][] { { "E", "SAL" }, { "\"Comm\"" } }, names("E.SAL * 12 + \"Comm\""));
    assertArrayEquals(new String[][] { { "A" }, { "B" } },
                      names("NVL (A, 'it''s ( x') || SUBSTR(B, 1.5e1, -2)"));
    assertEquals(0, names("'x' || 3").length);
  }

  @Test
  public void badSyntaxThrows() {
    for (String sql : new String[] { "UPPER(ENAME", "ENAME)", "'open", "\"open", "A ; B" }) {
      try {
        ParserUtils.getColumnNames(sql, ExpressionType.ARITHMETIC);
        fail(sql);
      }
      catch (SQLQueryException e) {
        assertEquals(true, e.getMessage().contains(sql));
      }
    }
  }
}
