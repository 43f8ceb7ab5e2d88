/*
 * Callback with separate hooks for a primary and a secondary action.
 */
package app.core2;

public interface ActionListener {

    void onPrimaryAction();

    void onSecondaryAction();
}
