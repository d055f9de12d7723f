package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what SQL text refers to without a full parse.
 */
public final class ParserUtils {
  /**
   * The kinds of expression that the utilities read.
   */
  public enum ExpressionType {
    /**
     * Column references, literals and numbers joined by operators, with function calls and
     * parentheses.
     */
    ARITHMETIC
  }

  private ParserUtils() {
  }

  /**
   * Lists the column references of an expression in order, each as its name components:
   * E.SAL gives {"E", "SAL"}. Function names, string literals and numbers are skipped, and a
   * quoted name keeps its quotes.
   * @param sql the expression
   * @param type the kind of expression
   * @return the column references
   * @throws SQLQueryException when the parentheses or quotes do not match, or a character
   * belongs in no such expression
   */
  public static List<String[]> getColumnNames(String sql, ExpressionType type)
    throws SQLQueryException {
    List<String[]> columns = new ArrayList<String[]>();
    int depth = 0;
    int i = 0;
    while (i < sql.length()) {
      char c = sql.charAt(i);
      if (c == '\'') {
        i = skipString(sql, i);
      }
      else if (Character.isDigit(c) || c == '.') {
        while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
          i++;
        }
      }
      else if (c == '"' || Character.isLetter(c)) {
        List<String> components = new ArrayList<String>();
        i = readName(sql, i, components);
        while (i < sql.length() && sql.charAt(i) == '.') {
          i = readName(sql, i + 1, components);
        }
        int next = i;
        while (next < sql.length() && Character.isWhitespace(sql.charAt(next))) {
          next++;
        }
        // a name followed by a parenthesis calls a function
        if (next == sql.length() || sql.charAt(next) != '(') {
          columns.add(components.toArray(new String[0]));
        }
      }
      else {
        if (c == '(') {
          depth++;
        }
        else if (c == ')') {
          if (--depth < 0) {
            throw new SQLQueryException("Unmatched ) at " + i + " in " + sql);
          }
        }
        else if (!Character.isWhitespace(c) && "+-*/|,".indexOf(c) < 0) {
          throw new SQLQueryException("Unexpected " + c + " at " + i + " in " + sql);
        }
        i++;
      }
    }
    if (depth != 0) {
      throw new SQLQueryException("Unmatched ( in " + sql);
    }
    return columns;
  }

  /**
   * @return the index after the string literal that starts at start ('' stands for a quote)
   */
  private static int skipString(String sql, int start) throws SQLQueryException {
    int end = start;
    do {
      end = sql.indexOf('\'', end + 1);
      if (end < 0) {
        throw new SQLQueryException("Unterminated string at " + start + " in " + sql);
      }
      end++;
    } while (end < sql.length() && sql.charAt(end) == '\'');
    return end;
  }

  /**
   * Adds the name that starts at start, quoted or not, to the components.
   * @return the index after it
   */
  private static int readName(String sql, int start, List<String> components)
    throws SQLQueryException {
    int end = start;
    if (end < sql.length() && sql.charAt(end) == '"') {
      end = sql.indexOf('"', end + 1);
      if (end < 0) {
        throw new SQLQueryException("Unterminated quoted name at " + start + " in " + sql);
      }
      end++;
    }
    else {
      while (end < sql.length() &&
             (Character.isLetterOrDigit(sql.charAt(end)) || "_$#".indexOf(sql.charAt(end)) >= 0)) {
        end++;
      }
    }
    components.add(sql.substring(start, end));
    return end;
  }
}
