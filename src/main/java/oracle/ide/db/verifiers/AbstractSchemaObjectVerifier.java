package oracle.ide.db.verifiers;

import oracle.ide.db.UIArb;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

/**
 * Base of the verifiers of an edited schema object: the provider, the original and the
 * edited copy.
 */
public abstract class AbstractSchemaObjectVerifier {
  private DBObjectProvider m_provider;
  private SchemaObject m_originalObject;
  private SchemaObject m_modifiedObject;

  protected AbstractSchemaObjectVerifier() {
  }

  public void initializeVerifier(DBObjectProvider prov, SchemaObject orig, SchemaObject changed) {
    m_provider = prov;
    m_originalObject = orig;
    m_modifiedObject = changed;
  }

  protected DBObjectProvider getProvider() {
    return m_provider;
  }

  protected SchemaObject getOriginalObject() {
    return m_originalObject;
  }

  protected SchemaObject getModifiedObject() {
    return m_modifiedObject;
  }

  /**
   * @return the title of the errors that this verifier reports
   */
  protected String getErrorTitle() {
    return UIArb.getString(690);
  }

  /**
   * @return false when the provider's database cannot be changed
   */
  protected boolean isEditable() {
    return !m_provider.isReadOnly();
  }
}
