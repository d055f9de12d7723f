package oracle.ide.db.verifiers.relation;

import oracle.ide.db.verifiers.SchemaObjectInfoVerifier;

/**
 * interface related to verifying a Relation.
 */
public interface RelationInfoVerifier 
  extends RelationVerifier, SchemaObjectInfoVerifier
{
  /**
   * returns true if the comment on the relation can be modified.
   */
  public boolean canChangeComment();
}
