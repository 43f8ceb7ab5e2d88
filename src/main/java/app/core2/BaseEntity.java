/*
 * Empty abstract base type that declares no fields or methods to inherit.
 */
package app.core2;

public abstract class BaseEntity {

}
