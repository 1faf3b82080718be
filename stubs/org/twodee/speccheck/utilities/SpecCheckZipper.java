// A small working replacement for the SpecCheck library, which no registry serves:
// written from SpecChecker's calls alone, with only the members it uses.
package org.twodee.speccheck.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.twodee.speccheck.SpecCheck;

public class SpecCheckZipper
{
  // Zips the sources, or every file under dir when it is not null, once all the spec tests pass.
  public static void run(Class<?> specChecker, String zipName, File dir, String[] srcs) throws IOException
  {
    Result result = SpecCheck.runTests(specChecker);
    
    if (!result.wasSuccessful())
    {
      for (Failure failure : result.getFailures())
      {
        System.out.println(failure.getDescription().getMethodName() + " failed: " + failure.getException());
      }
      
      System.out.println("Your code does not meet the specification, so no submission was made.");
      return;
    }
    
    List<String> paths = Arrays.asList(srcs);
    
    if (dir != null)
    {
      try (Stream<Path> files = Files.walk(dir.toPath()))
      {
        paths = files.filter(Files::isRegularFile).map(Path::toString).collect(Collectors.toList());
      }
    }
    
    // A missing source ends the run before the zip is begun.
    for (String path : paths)
    {
      if (!new File(path).isFile())
      {
        throw new FileNotFoundException(path);
      }
    }
    
    File zip = new File(zipName + ".zip");
    
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
    {
      for (String path : paths)
      {
        out.putNextEntry(new ZipEntry(path));
        
        try (InputStream in = new FileInputStream(path))
        {
          in.transferTo(out);
        }
      }
    }
    
    System.out.println("All tests pass. Your submission is in " + zip.getAbsolutePath());
  }
}
