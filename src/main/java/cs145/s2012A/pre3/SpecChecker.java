/*
 * Checks a student's pre3.PostOps class against an assignment spec and packages the student's
 * sources for submission. main reads a "properties" resource to build the list of source paths.
 * With -g it prints the grade SpecCheck computes from this class's tests; otherwise it hands the
 * sources to SpecCheckZipper. The JUnit tests call PostOps.contains and both evaluate overloads on
 * fixed inputs, comparing doubles within delta. testForClasses and testPre3PostOps use reflection
 * to confirm that the class exists and that each method has the required parameter types, return
 * type and modifiers.
 */
package cs145.s2012A.pre3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Assert;
import org.junit.Test;
import org.twodee.speccheck.SpecCheck;
import org.twodee.speccheck.SpecCheckTest;
import org.twodee.speccheck.utilities.SpecCheckZipper;

import pre3.PostOps;

public class SpecChecker
{
  public static void main(String[] args) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, FileNotFoundException, IOException
  {
    Properties props = new Properties();
    // The resource name is resolved relative to this class's package. If no such resource exists,
    // getResourceAsStream returns null and props.load throws a NullPointerException.
    InputStream is = SpecChecker.class.getResourceAsStream("properties");
    
    props.load(is);
    String tag = props.getProperty("tag");
    // Names are split on bare commas and not trimmed, so a space after a comma becomes part of the
    // path. With tag "pre3" and names "A.java,B.java", the loop below yields "src/pre3/A.java" and
    // "src/pre3/B.java".
    String[] srcs = props.getProperty("names").split(",");
    
    for(int i = 0; i < srcs.length; i++)
    {
      srcs[i] = "src/" + tag + "/" + srcs[i];
    }
    
    File dir = null;
    
    // A missing submitdir property defaults to "no", so dir is only set when the property is
    // exactly "yes"; otherwise null is passed to the zipper.
    if (props.getProperty("submitdir", "no").equals("yes"))
    {
      dir = new File("src/" + tag);
    }
    
    SpecCheck.hasOccludingSpecCheckers(tag);
    
    // When grading, use -g
    if (args.length > 0 && args[0].equals("-g"))
    {
      // Only the first argument is examined; any other first argument, or none, falls through to
      // packaging.
      System.out.println(SpecCheck.grade(SpecChecker.class));
    }
    else
    {
      // The archive name is built from the tag, for example "YOUR_pre3_SUBMISSION" when tag is
      // "pre3".
      SpecCheckZipper.run(SpecChecker.class, "YOUR_" + tag + "_SUBMISSION", dir, srcs);
    }
  }
  
  //-------------------------------------------------------------------------------
  // Start of Test Cases for 'contains'
  //-------------------------------------------------------------------------------
  @SpecCheckTest(nPoints = 1)
  @Test
  public void testContainsEmpty()
  {
    String msg = "Method contains doesn't do its job. Please test it on a variety of input, like an empty array, and figure out where it's going wrong. ";

    // An empty array holds no element to match, so the expected result is false.
    assertEquals(msg, false, PostOps.contains(new String[] { }, "foo"));
  }
  
  //-------------------------------------------------------------------------------

  @SpecCheckTest(nPoints = 2)
  @Test
  public void testContainsNonempty()
  {
    String msg = "Method contains doesn't do its job. Please test it on a variety of input and figure out where it's going wrong. ";

    // The message is the same for every assertion below, so a failure
    // gives no more information about which case went wrong.
    assertEquals(msg, false, PostOps.contains(new String[] { "Fyodor", "Leo", "Aleksandr" }, "Jorge"));
    // The three hits cover the middle, first and last positions, so a search that skips either end
    // fails one of them.
    assertEquals(msg, true, PostOps.contains(new String[] { "Fyodor", "Leo", "Aleksandr" }, "Leo"));
    assertEquals(msg, true, PostOps.contains(new String[] { "Fyodor", "Leo", "Aleksandr" }, "Fyodor"));
    assertEquals(msg, true, PostOps.contains(new String[] { "Fyodor", "Leo", "Aleksandr" }, "Aleksandr"));
  }  
  //-------------------------------------------------------------------------------
  // Absolute error bound allowed when comparing doubles.
  private static final double delta = 0.001;
  
  @SpecCheckTest(nPoints = 1)
  @Test
  public void testEvaluate() {
  	String msg="Method evaluate(String expr) doesn't do its job on single-operator arithmetic expressions. Please test it on a variety of input and figure out where it's going wrong. ";
  	// A lone number with no operator must evaluate to itself.
  	assertEquals(msg, 5.0, PostOps.evaluate("5"), delta);
  	assertEquals(msg, 11.0, PostOps.evaluate("5 6 +"), delta);
  	// The operand pushed first is the left one: -3 - (-4) = 1. Reversing the order would give -1.
  	// Negative literals must also be read as numbers, not as the minus operator.
  	assertEquals(msg, 1, PostOps.evaluate("-3 -4 -"), delta);
  	assertEquals(msg, 0, PostOps.evaluate("0 100 *"), delta);
  	assertEquals(msg, 16, PostOps.evaluate("2 8 *"), delta);
  	// Division order matters as well: 26 / 13 = 2, while 13 / 26 would be 0.5.
  	assertEquals(msg, 2, PostOps.evaluate("26 13 /"), delta);
  }
  
  @SpecCheckTest(nPoints = 1)
  @Test
  public void testEvaluateTrig() {
  	String msg="Method evaluate(String expr) doesn't do its job on expressions containing a single trigonometric function. Please test it on a variety of input and figure out where it's going wrong. ";
  	// Each trig function takes one operand and is compared to Math's result, which works in
  	// radians.
  	assertEquals(msg, Math.sin(5.0), PostOps.evaluate("5 sin"), delta);
  	assertEquals(msg, Math.cos(0.57), PostOps.evaluate("0.57 cos"), delta);
  	assertEquals(msg, Math.tan(2.0), PostOps.evaluate("2 tan"), delta);
  	assertEquals(msg, Math.sin(-3.0), PostOps.evaluate("-3 sin"), delta);
  	assertEquals(msg, Math.cos(-3.0), PostOps.evaluate("-3 cos"), delta);
  	assertEquals(msg, Math.tan(-3.0), PostOps.evaluate("-3 tan"), delta);
  }
  
  @SpecCheckTest(nPoints = 2)
  @Test
  public void testEvaluateAdvanced() {
  	String msg="Method evaluate(String expr) doesn't do its job on complex expressions containing multiple operators and/or trigonometric function calls. Please test it on a variety of input and figure out where it's going wrong. ";
  	// 5 7 + gives 12 and 3 8 * gives 24, then - gives 12 - 24 = -12. This needs a stack holding
  	// two pending results at once.
  	assertEquals(msg, -12.0, PostOps.evaluate("5 7 + 3 8 * -"), delta);
  	assertEquals(msg, Math.cos(-12.0), PostOps.evaluate("5 7 + 3 8 * - cos"), delta);
  	// Functions can chain: the result of the first cos becomes the operand of the second.
  	assertEquals(msg, Math.cos(Math.cos(3.0)), PostOps.evaluate("3 cos cos"), delta);
  	// tan(2) is computed first and left on the stack, then 5 is pushed and + adds them.
  	assertEquals(msg, 5.0+Math.tan(2.0), PostOps.evaluate("2 tan 5 +"), delta);
  }
  
  @SpecCheckTest(nPoints = 3)
  @Test
  public void testEvaluateArray() {
  	String msg="Method evaluate(String[] exprs) doesn't do its job. Please test it on a variety of input and figure out where it's going wrong. ";
  	String[] exprs = new String[]{"5 3 -", "3 1 * 2 +", "0.5 sin sin 0.5 cos cos +", "3 3 *"};
  	double[] answers = new double[]{2, 5, Math.sin(Math.sin(0.5)) + Math.cos(Math.cos(0.5)), 9};
  	// assertArrayEquals also fails if the returned array's length differs from answers, so the
  	// result must hold one value per expression, in the same order.
  	assertArrayEquals(msg, answers, PostOps.evaluate(exprs), delta);
  }
  
  
  //-------------------------------------------------------------------------------
  // Start of Test Cases for 'PostOps'
  //-------------------------------------------------------------------------------
  
  public static String getModifierDiff(int expected, int actual)
  {
    // Returns the empty string when every checked flag agrees. Each mismatch appends one sentence,
    // worded from the actual value: for expected 9 and actual 1, the static flags differ and
    // actual is not static, giving "It should be static. ".
    String msg = "";
    
    if (Modifier.isStatic(expected) != Modifier.isStatic(actual))
    {
      msg += "It should " + (Modifier.isStatic(actual) ? "not " : "") + "be static. ";
    }

    if (Modifier.isPublic(expected) != Modifier.isPublic(actual))
    {
      msg += "It should " + (Modifier.isPublic(actual) ? "not " : "") + "be public. ";
    }
    
    if (Modifier.isProtected(expected) != Modifier.isProtected(actual))
    {
      msg += "It should " + (Modifier.isProtected(actual) ? "not " : "") + "be protected. ";
    }
    
    if (Modifier.isPrivate(expected) != Modifier.isPrivate(actual))
    {
      msg += "It should " + (Modifier.isPrivate(actual) ? "not " : "") + "be private. ";
    }
    
    if (Modifier.isFinal(expected) != Modifier.isFinal(actual))
    {
      msg += "It should " + (Modifier.isFinal(actual) ? "not " : "") + "be final. ";
    }
    
    // Abstract is only compared when the interface flags agree. Interfaces carry the abstract flag
    // in reflection, so an interface mismatch is reported once instead of twice.
    if (Modifier.isInterface(expected) != Modifier.isInterface(actual))
    {
      msg += "It should " + (Modifier.isInterface(actual) ? "not " : "") + "be interface. ";
    }
    else if (Modifier.isAbstract(expected) != Modifier.isAbstract(actual))
    {
      msg += "It should " + (Modifier.isAbstract(actual) ? "not " : "") + "be abstract. ";
    }
    
    return msg;
  }
  
  /**
   * Joins canonical type names into a source-style list: [String, int] gives
   * "java.lang.String.class, int.class", and an empty array gives "".
   */
  private static String getTypesList(Class<?>[] types)
  {
    String list = "";
    
    if (types.length > 0)
    {
      list += types[0].getCanonicalName() + ".class";

      for (int i = 1; i < types.length; i++)
      {
        // Don't worry about cases like String[] because it would be displayed 
        // "String[].class".
        list += ", " + types[i].getCanonicalName() + ".class";
      }

      return list;
    }
    
    return list;
  }
  
	@SpecCheckTest(order = 0)
  @Test
  public void testForClasses() throws Exception
  {
    try
    {
      // NoClassDefFoundError is caught as well as ClassNotFoundException. It can be thrown when a
      // class file is found but its declared name doesn't match, such as a case difference.
      Class.forName("pre3.PostOps");
    }
    catch (ClassNotFoundException e)
    {
      fail("A class by the name of pre3.PostOps could not be found. " +
           "Check case, spelling, and that you created your class in the right package.");
    }
    catch (NoClassDefFoundError e)
    {
      fail("A class by the name of pre3.PostOps could not be found. " +
           "Check case, spelling, and that you created your class in the right package.");
    }
  }

@SpecCheckTest(order = 10)
  @Test
  public void testPre3PostOps() throws Exception
  {

    Class<?> cls = null;

    try
    {
      cls = Class.forName("pre3.PostOps");
      // Exact equality with Modifier.PUBLIC means the class must be public and carry no other
      // flag, so final or abstract also fails.
      Assert.assertTrue("The modifiers for class pre3.PostOps are not correct. " + 
                        getModifierDiff(Modifier.PUBLIC, cls.getModifiers()), Modifier.PUBLIC == cls.getModifiers());
    }
    catch (ClassNotFoundException e)
    {
      fail("A class by the name of pre3.PostOps could not be found. " +
           "Check case, spelling, and that you created your class in the right package.");
    }
    catch (NoClassDefFoundError e)
    {
      fail("A class by the name of pre3.PostOps could not be found. " +
           "Check case, spelling, and that you created your class in the right package.");
    }

    // These three variables are reused for each of the three method checks below.
    List<Class<?>> exceptions = null;
    List<Class<?>> outlawedExceptions = null;
    Method method = null;


    // Method testing for pre3.PostOps

    try
    {
      // getDeclaredMethod matches the exact parameter types and only methods declared in PostOps
      // itself, not inherited ones.
      method = Class.forName("pre3.PostOps").getDeclaredMethod("contains", new Class[]{
        java.lang.String[].class, 
        java.lang.String.class
      });
    }
    catch (NoSuchMethodException e)
    {
      fail("You need a contains method in class pre3.PostOps taking 2 arguments, having types java.lang.String[], java.lang.String.");
    }

    // fail throws an AssertionError, so a missing method stops the test here rather than reaching
    // a null method.
    assertEquals("Your method contains(java.lang.String[], java.lang.String) in class pre3.PostOps has the wrong return type.", boolean.class, method.getReturnType());

    // The expected mask 9 combines Modifier.PUBLIC (1) and Modifier.STATIC (8). The method must be
    // public static and nothing more, so adding final or synchronized fails the check.
    Assert.assertTrue("The modifiers for method contains(java.lang.String[], java.lang.String) in class pre3.PostOps are not correct. " + 
                      getModifierDiff(9, method.getModifiers()), 9 == method.getModifiers());

    exceptions = Arrays.asList(method.getExceptionTypes());
    outlawedExceptions = Arrays.asList(new Class[] {
    });
    
    // Each type in the method's throws clause is looked up in outlawedExceptions; only a type
    // listed there triggers the failure.
    for (Class<?> exception : exceptions) assertFalse("The specification requires method contains(java.lang.String[], java.lang.String) in class pre3.PostOps to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));


    try
    {
      // The two evaluate overloads are told apart only by parameter type, String here and String[]
      // below.
      method = Class.forName("pre3.PostOps").getDeclaredMethod("evaluate", new Class[]{
        java.lang.String.class
      });
    }
    catch (NoSuchMethodException e)
    {
      fail("You need a evaluate method in class pre3.PostOps taking 1 argument, having type java.lang.String.");
    }

    assertEquals("Your method evaluate(java.lang.String) in class pre3.PostOps has the wrong return type.", double.class, method.getReturnType());

    Assert.assertTrue("The modifiers for method evaluate(java.lang.String) in class pre3.PostOps are not correct. " + 
                      getModifierDiff(9, method.getModifiers()), 9 == method.getModifiers());

    exceptions = Arrays.asList(method.getExceptionTypes());
    outlawedExceptions = Arrays.asList(new Class[] {
    });
    
    for (Class<?> exception : exceptions) assertFalse("The specification requires method evaluate(java.lang.String) in class pre3.PostOps to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));


    try
    {
      method = Class.forName("pre3.PostOps").getDeclaredMethod("evaluate", new Class[]{
        java.lang.String[].class
      });
    }
    catch (NoSuchMethodException e)
    {
      fail("You need a evaluate method in class pre3.PostOps taking 1 argument, having type java.lang.String[].");
    }

    // The array overload must return double[] to match one result per expression string.
    assertEquals("Your method evaluate(java.lang.String[]) in class pre3.PostOps has the wrong return type.", double[].class, method.getReturnType());

    Assert.assertTrue("The modifiers for method evaluate(java.lang.String[]) in class pre3.PostOps are not correct. " + 
                      getModifierDiff(9, method.getModifiers()), 9 == method.getModifiers());

    exceptions = Arrays.asList(method.getExceptionTypes());
    outlawedExceptions = Arrays.asList(new Class[] {
    });
    
    for (Class<?> exception : exceptions) assertFalse("The specification requires method evaluate(java.lang.String[]) in class pre3.PostOps to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
  }
  
}
