package app.action;

import lang.FunctionType;

/**
 * A function that takes one argument and returns a
 * single result.
 */
public interface Function1 extends FunctionType {
  /**
   * Invokes the function.
   *
   * @param arg a the argument of the function.
   * @return the result of the function.
   */
  Object invoke(Object arg);
}
