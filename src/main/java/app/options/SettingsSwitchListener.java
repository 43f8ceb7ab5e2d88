/*
 * Listener for settings rows that adds a switch-change callback to item clicks. The nested helper
 * fills in a default argument before forwarding to the listener.
 */
package app.options;

import android.widget.CompoundButton;

public interface SettingsSwitchListener extends SettingsItemListener {
    void onSettingsItemSwitchChange(OptionItem item, boolean isChecked, CompoundButton buttonView);

    abstract class SwitchListenerDefaults {
        /**
         * A non-null last argument is rejected with an exception, so this helper can only forward
         * to the listener's own implementation.
         */
        public static void onSettingsItemSwitchChange(SettingsSwitchListener switchListener, OptionItem optionItem, boolean z, CompoundButton compoundButton, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSettingsItemSwitchChange");
            }
            // Bit value 4 in the mask marks the third argument as omitted, so the button becomes
            // null; the item and the checked state are always passed through as given.
            if ((i & 4) != 0) {
                compoundButton = null;
            }
            switchListener.onSettingsItemSwitchChange(optionItem, z, compoundButton);
        }
    }
}
