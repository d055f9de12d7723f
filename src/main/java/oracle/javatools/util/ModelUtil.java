package oracle.javatools.util;

/**
 * Null-safe comparisons and tests used across the model.
 */
public final class ModelUtil {
  private ModelUtil() {
  }

  /**
   * @return true when both are null, or both are non-null and equal
   */
  public static boolean areEqual(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * @return the opposite of {@link #areEqual(Object, Object)}
   */
  public static boolean areDifferent(Object a, Object b) {
    return !areEqual(a, b);
  }

  /**
   * @return true when the string is non-null and not empty
   */
  public static boolean hasLength(String s) {
    return s != null && s.length() > 0;
  }
}
