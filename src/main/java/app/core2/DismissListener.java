/*
 * Callback with one no-argument hook, onDismiss, that returns nothing.
 */
package app.core2;

public interface DismissListener {

    void onDismiss();
}
