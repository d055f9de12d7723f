package oracle.ide.db.verifiers.relation;

import oracle.ide.panels.TraversalException;

/**
 * Verifies an edited relation before the editor accepts it.
 */
public interface RelationVerifier {
  /**
   * @throws TraversalException when the edited relation is not valid
   */
  public void verifyRelation() throws TraversalException;
}
