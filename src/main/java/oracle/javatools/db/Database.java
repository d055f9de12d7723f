package oracle.javatools.db;

/**
 * A model representation of a database; {@link JdbcDatabase} describes the JDBC based ones.
 */
public interface Database {
}
