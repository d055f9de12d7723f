package oracle.javatools.db;

/**
 * ValidationException subclass raised when an object being validated
 * contains no validator to handle it.
 */
public class MissingValidatorException extends ValidationException {
  /**
   * Construct an MissingValidatorException for the given 
   * specified object.
   * @param object the object that cannot be validated.
   */
  public MissingValidatorException(DBObject object) {
    // object must be non-null, because its type is read to build the message. A null object throws
    // NullPointerException here.
    super(object, DBArb.format(279, object.getType()));
  }
  
  /**
   * Construct an exception for the given object with a 
   * message describing which property of the object causes the
   * exception.
   * @param object the object that cannot be validated.
   * @param property which connected object cannot be handled
   */
  public MissingValidatorException(DBObject object, String property) {
    // Here too, object must be non-null. The property name comes first in the format arguments and
    // the object type second.
    super(object, DBArb.format(327, property, object.getType()));
  }
}
