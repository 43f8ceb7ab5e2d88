/*
 * Declares an abstract class with an empty body, so subclasses inherit only Object's members.
 */
package app.codec;

public abstract class AbstractNode {
}
