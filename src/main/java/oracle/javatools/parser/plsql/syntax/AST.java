/*
 * Holds one PL/SQL syntax tree node: its kind, start offset, parent link, depth counters and child
 * nodes, which addKid appends into an array that grows on demand.
 */
package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.data.PlsqlNode;

/**
 * PL/SQL Grammar Abstract Syntax Tree Node.
 */
public class AST
  implements PlsqlNode
{

  /**
   * Shared zero-length array for childless nodes; addKid always replaces it before storing
   * anything.
   */
  public static final AST[] EMPTY_ARRAY = new AST[] {};

  
  // Methods from the PlsqlNode interface.
  
  public int getTreeKind()
  {
    return kind;
  }
  
  public int getStartOffset()
  {
    return startOffset;
  }

  public void addKid(PlsqlNode kid)
  {
    if (kidCount == kids.length)
      expandKidArray();
    kids[kidCount++] = kid;
  }

  private void expandKidArray()
  {
    // Expand.
    int expandSize = kidCount == 0 ? 2 : kidCount * 2;
    PlsqlNode[] newKids = new PlsqlNode[expandSize];
    if( kidCount != 0)
      System.arraycopy(this.kids, 0, newKids, 0, kidCount);
    this.kids = newKids;
  }

    
  
  // Data.
  
  public int kind;
  public int startOffset;
  
  public AST parent;
  public short stackDepth;
  public byte shushDepth;
  public byte skipDepth;

  public PlsqlNode[] kids;
  /**
   * Count of filled slots in kids; slots at or past it are unused.
   */
  public int kidCount;

  /**
   * Sets the fields to their initial values.
   */
  private void initFields()
  {
    kind = -1;
    parent = null;
    stackDepth = 0;
    shushDepth = 0;
    skipDepth = 0;
    kids = AST.EMPTY_ARRAY;
    kidCount = 0;
  }

  protected void verify() {}

  public AST()
  {
    initFields();
  }
  
}
