package oracle.javatools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Trace logging. The build runs the tests with
 * -Daudit.trace=logtest,!synchronous,!target/audit-trace.txt.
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

  @Test
  public void asynchronousTracesKeepTheirOwnTimesAndLetTheJvmExit() throws Exception {
    Path output = Files.createTempFile("audit-child", ".txt");
    Process child = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java")
        .toString(), "-cp", System.getProperty("java.class.path"),
        "-Daudit.trace=child,!asynchronous,!output", LogTest.class.getName())
        .redirectErrorStream(true).redirectOutput(output.toFile()).start();
    boolean exited = child.waitFor(30, TimeUnit.SECONDS);
    child.destroyForcibly().waitFor();
    String text = new String(Files.readAllBytes(output), "UTF-8");
    Files.delete(output);
    assertTrue("the JVM exits when main returns: " + text, exited);
    assertTrue(text, text.matches(
        "(?s).*____AUDIT child +1: +0\\.\\d{3},\\d{3} \\[main\\] +second\n.* late\n"));
  }

  /**
   * The child JVM of the test above: the worker stalls formatting the first trace while an error,
   * a second later, is printed to stderr; the second trace, queued before it, is printed after.
   */
  public static void main(String[] args) throws Exception {
    CountDownLatch release = new CountDownLatch(1);
    Log log = new Log("child");
    log.trace("first {0}", new Object() {
      public String toString() {
        try {
          release.await();
        } catch (InterruptedException e) {
        }
        return "slow";
      }
    });
    log.trace("second");
    Thread.sleep(1100);
    Log.error("late");
    release.countDown();
  }
}
