package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/** 
 * Name-based {@link DBObjectID}
 * <p>
 * DBObjectID that contains the object's schema and name, allowing for
 * resolution by name.
 */
public class NameBasedID extends BaseObjectID {
  /**
   * Creates a new NameBasedID with no name or type information
   */
  public NameBasedID() {
  }

  
  /** 
   * Create a new Name-based DBObjectID
   * @param type The type of the referenced object
   * @param schemaName The name of the schema containing the object
   * @param objName The simple name of the object
   */
  public NameBasedID(String type, String schemaName, String objName) {
    this(type, schemaName, objName, null);
  }

  /** 
   * Create a new Name-based DBObjectID.   
   * @param type The type of the referenced object
   * @param schemaName The name of the schema containing the object
   * @param objName The simple name of the object
   * @param pro provider.
   */
  public NameBasedID(String type, String schemaName, String objName, AbstractDBObjectProvider pro) {
    super(type, pro);
    setSchemaName(schemaName);
    setName(objName);
  }

  /** 
   * Create a new Name-based DBObjectID with an alternate parent ID.
   * @param type The type of the referenced object
   * @param objName The simple name of the object
   * @param parent The parent ID for read context
   */
  public NameBasedID(String type, String objName, DBObjectID parent) {
    super(type, parent);
    setName(objName);
  }

  /** 
   * Create a new Name-based DBObjectID.
   * @param obj DBObject to be referenced by this ID
   * @param pro provider.
   */
  public NameBasedID(DBObject obj, AbstractDBObjectProvider pro) {
    super(obj, pro);
  }

  /** 
   * Create a new Name-based DBObjectID, with an alternate parent ID
   * @param obj DBObject to be referenced by this ID
   * @param parent Parent ID
   */
  public NameBasedID(DBObject obj, DBObjectID parent) {
    super(obj, parent);
  }

  @Override
  public void construct(String id) {
    // Parses the form written by toStringImpl. For example, "PROCEDURE:FOO:SCHEMA:HR" gives type
    // PROCEDURE, name FOO and schema HR. Neither the type nor the name may contain ':'. Input with
    // fewer than two fields changes nothing.
    String[] items = id.split(":");
    if (items.length >= 2) {
      String typeString = items[0];
      String idString = items[1];
      setType(typeString);
      setName(idString);
      if (items.length > 2) {
        // "SCHEMA" counts as a schema marker only when exactly four fields are present. Any other
        // tail is read as a parent ID.
        if (items[2].equals("SCHEMA") && items.length == 4) {
          setSchemaName(items[3]);
        }
        else {
          // Skips "type:name:" to reach the parent string. For "COLUMN:ID:TABLE:EMP" the index is
          // 6+1+2+1 = 10, so the parent is parsed from "TABLE:EMP".
          int index = typeString.length() + ":".length() + idString.length() + ":".length();
          setParent(BaseObjectID.createFromString(id.substring(index)));
        }
      }
    }
  }

  @Override
  protected boolean equalsImpl(DBObjectID id, boolean strict) {
    if (strict) {
      // Strict matching requires both IDs to be NameBasedIDs.
      return id instanceof NameBasedID && equalsImpl((NameBasedID)id);
    }
    // by default we accept schemaless id's as matching
    return id instanceof BaseObjectID && equalsImpl((BaseObjectID)id);        
  }
  
  public Object copyTo(Object target) {
    // A plain BaseObjectID target receives only the base fields and is returned as-is. Any other
    // non-null target must be a NameBasedID, or the cast throws ClassCastException.
    if (target instanceof BaseObjectID && !(target instanceof NameBasedID)) {
      copyToImpl((BaseObjectID) target);
		return target; // simple case
	  }
		
    NameBasedID other = (target == null) ? 
                        new NameBasedID():
                        (NameBasedID)target;
    copyToImpl(other);
    return other;
  }
  
  @Override
  protected String toStringImpl() {
    StringBuilder builder = new StringBuilder();
    if (ModelUtil.hasLength(getType())) {
      builder.append(getType());
    }
    else {
      // Keeps the first field non-empty so that construct still finds the name in the second
      // field.
      builder.append("UNSPECIFIED_TYPE");
    }
    builder.append(":").append(getName());
    // The schema is written only when there is no parent. With a parent, the schema is carried by
    // the parent's own string.
    if (getParent() == null) {    
  	  String schemaName = getSchemaName();
      if (ModelUtil.hasLength(schemaName)) {
    	  builder.append(":").append("SCHEMA");
        builder.append(":").append(schemaName);
      }
    }
    else {
      if (getParent() instanceof BaseObjectID) {
        builder.append(":").append(getParent().toString());
      }
      else{
        // Only logged. The resulting string has no parent, so parsing it back gives an ID without
        // one.
        DBLog.getLogger().warning("Non-BaseObjectID as a parent for NameBasedID");
      }
    }
    return builder.toString();
  }  
}
