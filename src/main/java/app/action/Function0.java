package app.action;

import lang.FunctionType;

/**
 * A function that takes no arguments
 * and returns a single result.
 */
public interface Function0 extends FunctionType {
  /**
   * Invokes the function.
   *
   * @return the result of the function.
   */
  Object invoke();
}
