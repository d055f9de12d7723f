/*
 * Stand-in for the IDE's utilities: the IDE's main window is the application's showing frame.
 */
package oracle.ide.util;

import java.awt.Frame;

public final class IdeUtil {
  private IdeUtil() {
  }

  /**
   * @return the first showing frame, or null when none shows
   */
  public static Frame getMainWindow() {
    for (Frame frame : Frame.getFrames()) {
      if (frame.isShowing()) {
        return frame;
      }
    }
    return null;
  }
}
