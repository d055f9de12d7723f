/*
 * Stand-in for the IDE's wizard-panel framework: the exception a panel throws to keep the user
 * on it, with the message and title of the error shown.
 */
package oracle.ide.panels;

public class TraversalException extends Exception {
  private final String m_title;

  public TraversalException(String message, String title) {
    super(message);
    m_title = title;
  }

  public String getTitle() {
    return m_title;
  }
}
