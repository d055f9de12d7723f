/*
 * Base verifier for relation edits: it casts the original and modified schema objects to Relation
 * and has the provider validate them. It validates either the whole relation or only the property
 * named by getChildType. A ValidationException from the provider is rethrown as a
 * TraversalException.
 */
package oracle.ide.db.verifiers.relation;

import oracle.ide.db.verifiers.AbstractSchemaObjectVerifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ValidationException;

public abstract class AbstractRelationVerifier
  extends AbstractSchemaObjectVerifier
{
  protected AbstractRelationVerifier()
  {
    super();
  }

  protected Relation getOriginalRelation()
  {
    return (Relation)getOriginalObject();
  }

  protected Relation getModifiedRelation()
  {
    return (Relation)getModifiedObject();
  }

  /**
   * Returning null makes verifyRelation validate the whole relation; a subclass returns a property
   * name to limit validation to that property.
   */
  protected String getChildType()
  {
    return null;
  }
  
  public void verifyRelation() throws TraversalException
  {
    try
    {
      String type = getChildType();
      if (type != null)
      {
        getProvider().validateObjectProperty(getOriginalRelation(),
                                               getModifiedRelation(), 
                                               type);
      }
      else
      {
        getProvider().validateObject(getOriginalRelation(), getModifiedRelation());
      }
    }
    catch (ValidationException ve)
    {
      String title = ve.getTitle();
      // If the exception has no title, the verifier's own error title is used instead.
      if (title == null)
        title = getErrorTitle();
      
      throw new TraversalException(ve.getMessage(), title);
    }
  }
}
