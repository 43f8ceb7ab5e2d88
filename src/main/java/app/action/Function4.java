package app.action;

import lang.FunctionType;

/**
 * A function that takes four arguments and returns a
 * single result.
 */
public interface Function4 extends FunctionType {
  /**
   * Invokes the function.
   *
   * @param arg1 a the first argument of the function.
   * @param arg2 a the second argument of the function.
   * @param arg3 a the third argument of the function.
   * @param arg4 a the fourth argument of the function.
   * @return the result of the function.
   */
  Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
