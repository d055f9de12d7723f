package oracle.javatools.db;

/**
 * ValidationException subclass raised when an object cannot be
 * restored in its current state due to a name conflict.
 * <p>
 * The ValidationException contains the object to which the name
 * conflict applies as well as the conflicting name.
 */
public class NameInUseException extends ValidationException {
  
  /**
   * These three fields are set only by the three-argument constructor. The other constructors
   * leave them null.
   */
  private String m_name;
  private String m_userName;
  private String m_userType;
  /**
   * Construct a NameInUseException for the given object.
   * @param obj the object failing validation because of a name conflict.
   */
  public NameInUseException(DBObject obj) {
    // A null object is accepted; the message then gets a null name.
    super(obj, DBArb.format(75, obj == null ? null : obj.getName()));
  }
  
  /**
   * Construct a NameInUseException for the given name.
   * 
   * @param name the conflicting name
   */
  public NameInUseException(String name) {
    super(null, DBArb.format(75, name));
  }
  
  public NameInUseException(String name, String userName, String userType) {
    // getMessage must be static because it runs inside the super call, before any fields are
    // assigned.
    super(null, getMessage(name, userName, userType));
    m_userType = userType;
    m_userName = userName;
    m_name = name;
  }

  /**
   * @return conflicting name
   */
  public String getName() {
    return m_name;
  }

  /**
   * @return name of user object that conflicts with the given name (if applicable)
   */
  public String getUserName() {
    return m_userName;
  }

  /**
   * @return type of user object that conflicts with the give name (if applicable)
   */
  public String getUserType() {
    return m_userType;
  }
  
  private static String getMessage(String name, String userName, String userType) {
    if (userName != null) {
      // A null userType becomes an empty string. Otherwise the type is lower-cased before it goes
      // into the message.
      return DBArb.format(360, name, (userType == null ? "" : userType.toLowerCase()), userName);
    }
    // With no user name, the message is the same as the single-name constructor's.
    return DBArb.format(75, name);
  }
}
