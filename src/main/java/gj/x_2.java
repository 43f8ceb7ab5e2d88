/*
 * Declares an abstract, package-private subtype of w_2 that adds no members.
 */
package gj;

abstract class x_2 extends w_2 {}
