package oracle.javatools.parser.plsql.data;

/**
 * A node of a PL/SQL parse tree: its kind, where it starts in the source, and its kids.
 */
public interface PlsqlNode
{
  /**
   * @return the kind of tree this node stands for
   */
  public int getTreeKind();

  /**
   * @return the offset in the source where this node starts
   */
  public int getStartOffset();

  /**
   * Appends a kid after the ones already added.
   * @param kid the kid node
   */
  public void addKid(PlsqlNode kid);
}
