/*
 * Four theme choices, each carrying a lowercase string returned by getValue, such as
 * "battery_saver" for BATTERY_SAVER.
 */
package app.model2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ThemeMode {
    LIGHT("light"),
    DARK("dark"),
    SYSTEM("system"),
    BATTERY_SAVER("battery_saver");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    ThemeMode(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
