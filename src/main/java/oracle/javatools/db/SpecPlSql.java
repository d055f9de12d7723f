package oracle.javatools.db;

/**
 * A PL/SQL specification, such as a package: the parent of its methods and attributes.
 */
public abstract class SpecPlSql extends PlSql {
  protected SpecPlSql() {
  }

  protected SpecPlSql(String name, Schema schema) {
    super(name, schema);
  }
}
