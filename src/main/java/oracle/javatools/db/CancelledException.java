package oracle.javatools.db;

/**
 * Raised when the user cancels a running operation.
 */
public class CancelledException extends DBException {
}
