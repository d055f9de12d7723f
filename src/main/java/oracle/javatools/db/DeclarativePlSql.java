package oracle.javatools.db;

/**
 * PL/SQL that declares a subprogram: its return type, parameters and body.
 */
public interface DeclarativePlSql {
  DBObjectID getReturnTypeID();

  void setReturnTypeID(DBObjectID returnTypeID);

  void setParameters(PlSqlParameter[] newParams);

  PlSqlParameter[] getParameters();

  /**
   * Appends the parameter.
   */
  void addParameter(PlSqlParameter p);

  /**
   * Inserts the parameter at the index.
   */
  void addParameter(int index, PlSqlParameter param);

  /**
   * @return the parameter of that name, or null
   */
  PlSqlParameter getParameter(String name);

  void removeParameter(PlSqlParameter param);

  String getBody();

  void setBody(String body);
}
