package oracle.javatools.db;

import java.util.logging.Logger;

/**
 * The logger of the database model.
 */
public final class DBLog {
  private static final Logger LOGGER = Logger.getLogger("oracle.javatools.db");

  private DBLog() {
  }

  public static Logger getLogger() {
    return LOGGER;
  }
}
