/*
 * Callback invoked when a settings option item is clicked.
 */
package app.options;

public interface SettingsItemListener {
    void onSettingsItemClick(OptionItem item);
}
