package app.action;

import lang.FunctionType;

/**
 * A function that takes eight arguments and returns a
 * single result.
 */
public interface Function8 extends FunctionType {
  /**
   * Invokes the function.
   *
   * @param arg1 a the first argument of the function.
   * @param arg2 a the second argument of the function.
   * @param arg3 a the third argument of the function.
   * @param arg4 a the fourth argument of the function.
   * @param arg5 a the fifth argument of the function.
   * @param arg6 a the sixth argument of the function.
   * @param arg7 a the seventh argument of the function.
   * @param arg8 a the eighth argument of the function.
   * @return the result of the function.
   */
  Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8);
}
