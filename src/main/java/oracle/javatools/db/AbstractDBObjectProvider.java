package oracle.javatools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.util.ModelUtil;

/**
 * Base of the providers: looks objects up through a JDBC connection's metadata and validates
 * relations. The database's naming rules come from the subclass.
 */
public abstract class AbstractDBObjectProvider implements DBObjectProvider {
  /**
   * The property that {@link #validateObjectProperty} validates: the object's name.
   */
  public static final String NAME_PROPERTY = "name";

  private final Connection m_conn;

  protected AbstractDBObjectProvider(Connection conn) {
    m_conn = conn;
  }

  /**
   * Relations are validated by their names.
   * @throws MissingValidatorException for any other object
   */
  public void validateObject(DBObject orig, DBObject modified) throws ValidationException {
    if (!(modified instanceof Relation)) {
      throw new MissingValidatorException(modified);
    }
    validateRelationName((Relation)orig, (Relation)modified);
  }

  /**
   * @throws MissingValidatorException for any property but a relation's name
   */
  public void validateObjectProperty(DBObject orig, DBObject modified, String property)
    throws ValidationException {
    if (!(modified instanceof Relation) || !NAME_PROPERTY.equals(property)) {
      throw new MissingValidatorException(modified, property);
    }
    validateRelationName((Relation)orig, (Relation)modified);
  }

  /**
   * The name must be legal and, when it changed, held by no other table of the schema.
   */
  private void validateRelationName(Relation orig, Relation modified)
    throws ValidationException {
    validateName(getExternalName(modified.getName()));
    if (ModelUtil.areDifferent(orig.getName(), modified.getName())) {
      validateTableNotExist(modified.getSchema(), modified.getName());
    }
  }

  public void validateTableNotExist(Schema schema, String name) throws ValidationException {
    DBObject table;
    try {
      table = getObject(new NameBasedID(Table.TYPE, schema.getName(), name));
    }
    catch (DBException e) {
      throw new ValidationException(null, e.getMessage());
    }
    if (table != null) {
      throw new NameInUseException(table);
    }
  }

  /**
   * Finds a table by its schema and name, or an index by its name and its table's ID, its
   * parent.
   */
  public DBObject getObject(DBObjectID id) throws DBException {
    try {
      DatabaseMetaData meta = m_conn.getMetaData();
      if (Table.TYPE.equals(id.getType())) {
        return findTable(meta, id.getSchemaName(), id.getName());
      }
      DBObjectID tableID = id.getParent();
      if (Index.TYPE.equals(id.getType()) && tableID != null) {
        ResultSet rs = meta.getIndexInfo(null, tableID.getSchemaName(), tableID.getName(), false, false);
        try {
          while (rs.next()) {
            if (id.getName().equals(rs.getString("INDEX_NAME"))) {
              return new Index(id.getName(), new Table(tableID.getName(),
                                                       new Schema(rs.getString("TABLE_SCHEM"))));
            }
          }
        }
        finally {
          rs.close();
        }
      }
      return null;
    }
    catch (SQLException e) {
      throw new DBException(e);
    }
  }

  private Table findTable(DatabaseMetaData meta, String schemaName, String name)
    throws SQLException {
    ResultSet rs = meta.getTables(null, schemaName, name, new String[] { "TABLE" });
    try {
      // the names are patterns in which _ matches any character
      while (rs.next()) {
        if (name.equals(rs.getString("TABLE_NAME"))) {
          return new Table(name, new Schema(rs.getString("TABLE_SCHEM")));
        }
      }
      return null;
    }
    finally {
      rs.close();
    }
  }

  /**
   * A connection that cannot say whether it is read-only is taken as read-only.
   */
  public boolean isReadOnly() {
    try {
      return m_conn.isReadOnly();
    }
    catch (SQLException e) {
      DBLog.getLogger().warning(e.getMessage());
      return true;
    }
  }
}
