/*
 * Empty interface extending FunctionType; it adds no methods of its own.
 */
package app.action;

import lang.FunctionType;

public interface Procedure1 extends FunctionType {
}
