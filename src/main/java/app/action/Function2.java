package app.action;

import lang.FunctionType;

/**
 * A function that takes two arguments and returns a
 * single result.
 */
public interface Function2 extends FunctionType {
  /**
   * Invokes the function.
   *
   * @param arg1 a the first argument of the function.
   * @param arg2 a the second argument of the function.
   * @return the result of the function.
   */
  Object invoke(Object arg1, Object arg2);
}
