/*
 * Checks that an AST node reports the kind and start offset set on it, and that five addKid calls
 * leave kidCount at 5 with each kid at its index in kids.
 */
package oracle.javatools.parser.plsql.syntax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * PL/SQL tree nodes.
 */
public class ASTTest {
  @Test
  public void keepsEveryKidInOrderPastItsFirstCapacity() {
    AST node = new AST();
    node.kind = 7;
    node.startOffset = 42;
    AST[] kids = new AST[5];
    for (int i = 0; i < kids.length; i++) {
      kids[i] = new AST();
      node.addKid(kids[i]);
    }
    assertEquals(7, node.getTreeKind());
    assertEquals(42, node.getStartOffset());
    assertEquals(5, node.kidCount);
    for (int i = 0; i < kids.length; i++) {
      assertSame(kids[i], node.kids[i]);
    }
  }
}
