/*
 * Models a parameter as a child object whose copying and comparison are done by
 * AbstractChildDBObject's copyToImpl and equalsImpl; this class adds only its PARAMETER type.
 */
package oracle.javatools.db;

/**
 * A parameter of a subprogram or method, its parent.
 */
public class PlSqlParameter extends AbstractChildDBObject {
  public static final String TYPE = "PARAMETER";

  public PlSqlParameter() {
  }

  public PlSqlParameter(String name) {
    super(name);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
    // A given target is filled in place and must be a PlSqlParameter; otherwise a new one is made.
    PlSqlParameter copy = (target != null) ? (PlSqlParameter)target : new PlSqlParameter();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  @Override
  public boolean equals(Object target) {
    return (target instanceof PlSqlParameter) && equalsImpl((PlSqlParameter)target);
  }

  public String getType() {
    return TYPE;
  }
}
