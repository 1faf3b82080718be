// A small working replacement for the SpecCheck library, which no registry serves:
// written from SpecChecker's calls alone, with only the members it uses.
package org.twodee.speccheck;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class SpecCheck
{
  // Warns when more than one class path entry holds a SpecChecker for tag: the first hides the rest.
  public static boolean hasOccludingSpecCheckers(String tag) throws IOException
  {
    List<String> holders = new ArrayList<String>();
    
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
    {
      Path root = Paths.get(entry);
      
      if (Files.isDirectory(root))
      {
        try (Stream<Path> paths = Files.walk(root))
        {
          if (paths.anyMatch(path -> root.relativize(path).endsWith(Paths.get(tag, "SpecChecker.class"))))
          {
            holders.add(entry);
          }
        }
      }
      else if (Files.isRegularFile(root))
      {
        try (JarFile jar = new JarFile(entry))
        {
          if (jar.stream().anyMatch(jarEntry -> jarEntry.getName().endsWith("/" + tag + "/SpecChecker.class")))
          {
            holders.add(entry);
          }
        }
      }
    }
    
    if (holders.size() > 1)
    {
      System.err.println("Warning: more than one SpecChecker for " + tag + " is on the class path, and " + holders.get(0) + " hides the others: " + holders);
      return true;
    }
    
    return false;
  }
  
  // Runs the @SpecCheckTest methods in ascending order, each on a new instance; a failure never ends the run.
  public static Result runTests(Class<?> specChecker)
  {
    return new JUnitCore().run(Request.aClass(specChecker).sortWith(Comparator.comparingInt(test -> test.getAnnotation(SpecCheckTest.class).order())));
  }
  
  public static String grade(Class<?> specChecker)
  {
    int possible = 0;
    
    for (Method method : specChecker.getMethods())
    {
      SpecCheckTest test = method.getAnnotation(SpecCheckTest.class);
      
      if (test != null)
      {
        possible += test.nPoints();
      }
    }
    
    int earned = possible;
    
    for (Failure failure : runTests(specChecker).getFailures())
    {
      earned -= failure.getDescription().getAnnotation(SpecCheckTest.class).nPoints();
    }
    
    return earned + "/" + possible;
  }
}
