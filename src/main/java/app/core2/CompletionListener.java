/*
 * Single-method listener whose onComplete takes no arguments and returns nothing.
 */
package app.core2;

public interface CompletionListener {

    void onComplete();
}
