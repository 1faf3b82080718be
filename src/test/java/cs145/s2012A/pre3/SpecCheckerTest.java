/*
 * Checks the three ways a student starts SpecChecker: main with no arguments must write a zip
 * holding PostOps.java byte for byte, main with -g must print exactly 10/10, and JUnit's runner
 * must run eight tests with none failing.
 */
package cs145.s2012A.pre3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

// The checker's three jobs, each through main or JUnit's runner as a student starts it.
public class SpecCheckerTest
{
  @Test
  public void checkAndPackageZipsTheSources() throws Exception
  {
    File zip = new File("YOUR_pre3_SUBMISSION.zip");
    // Removing any earlier zip ensures the assertions read the one this run writes.
    zip.delete();
    
    SpecChecker.main(new String[] { });
    
    try (ZipFile zipFile = new ZipFile(zip))
    {
      assertArrayEquals(Files.readAllBytes(Paths.get("src/pre3/PostOps.java")),
                        zipFile.getInputStream(zipFile.getEntry("src/pre3/PostOps.java")).readAllBytes());
    }
    zip.delete();
  }
  
  @Test
  public void gradePrintsAllThePoints() throws Exception
  {
    // The real stream is kept so finally can restore it even if main throws; otherwise later tests
    // would print into the buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    
    try
    {
      SpecChecker.main(new String[] { "-g" });
    }
    finally
    {
      System.setOut(out);
    }
    
    assertEquals("10/10", printed.toString().trim());
  }
  
  @Test
  public void junitRunsTheSpecTests()
  {
    Result result = JUnitCore.runClasses(SpecChecker.class);
    
    assertEquals(8, result.getRunCount());
    assertTrue(result.getFailures().toString(), result.wasSuccessful());
  }
}
