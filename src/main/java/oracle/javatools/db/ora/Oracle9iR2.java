package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.ValidationException;

/**
 * The provider for an Oracle 9iR2 database over a JDBC connection, with Oracle's naming rules:
 * an unquoted name is a letter followed by letters, digits, _, $ and #, and is stored in upper
 * case; a quoted name keeps its case; either is at most 30 characters.
 */
public class Oracle9iR2 extends AbstractDBObjectProvider {
  private static final int MAX_NAME_LENGTH = 30;
  private static final String UNQUOTED = "[A-Za-z][A-Za-z0-9_$#]*";

  public Oracle9iR2(Connection conn) {
    super(conn);
  }

  public String getInternalName(String name) {
    if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
      return name.substring(1, name.length() - 1);
    }
    return name.toUpperCase();
  }

  public String getExternalName(String name) {
    if (name.matches("[A-Z][A-Z0-9_$#]*")) {
      return name;
    }
    return "\"" + name + "\"";
  }

  public void validateName(String name) throws ValidationException {
    String internal = getInternalName(name);
    boolean legal = internal.length() > 0 && internal.length() <= MAX_NAME_LENGTH &&
                    (name.startsWith("\"") ? internal.indexOf('"') < 0 : name.matches(UNQUOTED));
    if (!legal) {
      throw new ValidationException(null, DBArb.format(76, name), DBArb.getString(77));
    }
  }
}
