/*
 * Holds a shared boxed false constant for other code to reference.
 */
package app.executors;

public abstract class Defaults {
    public static final Boolean DEFAULT_FALSE = false;
}
