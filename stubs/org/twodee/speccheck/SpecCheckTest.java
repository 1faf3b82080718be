// A small working replacement for the SpecCheck library, which no registry serves:
// written from SpecChecker's calls alone, with only the members it uses.
package org.twodee.speccheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SpecCheckTest
{
  int nPoints() default 0;
  
  // Tests without an order run after those with one.
  int order() default Integer.MAX_VALUE;
}
