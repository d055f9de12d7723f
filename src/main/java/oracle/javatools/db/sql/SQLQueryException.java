package oracle.javatools.db.sql;

import oracle.javatools.db.DBException;

/**
 * Raised when SQL text cannot be parsed.
 */
public class SQLQueryException extends DBException {
  public SQLQueryException(String message) {
    super(message);
  }
}
