/*
 * Evaluates postfix expressions whose tokens are separated by single spaces, using a stack of
 * doubles: numbers are pushed, sin, cos and tan replace the top value with its image, and the four
 * arithmetic operators combine the top two. The array overload evaluates each expression in turn;
 * contains is a separate linear search.
 */
package pre3;

import java.util.Stack;

public class PostOps
{
  public static boolean contains(String[] items, String item)
  {
    for (String element : items)
    {
      if (element.equals(item))
      {
        return true;
      }
    }
    
    return false;
  }
  
  public static double evaluate(String expr)
  {
    Stack<Double> stack = new Stack<Double>();
    
    // Two spaces in a row yield an empty token, which reaches parseDouble and throws
    // NumberFormatException.
    for (String token : expr.split(" "))
    {
      if (token.equals("sin") || token.equals("cos") || token.equals("tan"))
      {
        double value = stack.pop();
        stack.push(token.equals("sin") ? Math.sin(value) : token.equals("cos") ? Math.cos(value) : Math.tan(value));
      }
      else if (token.equals("+") || token.equals("-") || token.equals("*") || token.equals("/"))
      {
        // The deeper value is the left operand.
        double right = stack.pop();
        double left = stack.pop();
        // For "3 4 - 2 *", 3 - 4 gives -1, then -1 * 2 gives -2.
        stack.push(token.equals("+") ? left + right : token.equals("-") ? left - right : token.equals("*") ? left * right : left / right);
      }
      else
      {
        stack.push(Double.parseDouble(token));
      }
    }
    
    return stack.pop();
  }
  
  public static double[] evaluate(String[] exprs)
  {
    double[] values = new double[exprs.length];
    
    for (int i = 0; i < exprs.length; i++)
    {
      values[i] = evaluate(exprs[i]);
    }
    
    return values;
  }
}
