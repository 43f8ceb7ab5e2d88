/*
 * Three orientation values, with Undefined for when neither of the others applies.
 */
package app.model;

public enum Orientation {
    Undefined,
    Landscape,
    Portrait
}
