package oracle.javatools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * J1. The build runs the tests with -Daudit.trace=logtest,!synchronous,!target/audit-trace.txt.
 */
public class LogTest {
  @Test
  public void traceAndErrorWriteAuditLinesToTheNamedFile() throws Exception {
    Log log = new Log("logtest");
    assertTrue(log.isEnabled());
    log.trace("x={0}", "abc");
    Log.error("failed in {0}", "step 2");
    // The file stream is buffered until exit; a line longer than the buffer pushes the earlier
    // lines out to the file.
    StringBuilder filler = new StringBuilder();
    while (filler.length() < 20000) {
      filler.append("filler ");
    }
    log.trace(filler.toString());

    Path file = Paths.get(System.getProperty("audit.trace").split(",!")[2]);
    String text = new String(Files.readAllBytes(file), "UTF-8");
    assertTrue(text, text.matches("(?s).*____AUDIT logtest .*\\] +x=abc\n.*"));
    assertTrue(text, text.matches("(?s).*____AUDIT ERROR .*\\] +failed in step 2\n.*"));
  }

  @Test
  public void formatSubstitutesMarkersAndMarksMissingOnes() {
    assertEquals("a x b ?", Log.format("a {0} b {1}", new Object[] { "x" }));
    assertEquals("n={1, 2}", Log.format("n={0}", new Object[] { new int[] { 1, 2 } }));
  }
}
