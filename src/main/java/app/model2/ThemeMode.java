package app.model2;

import ri.a_2;
import ri.b_2;

/**
 * getValue strings are independent of constant names, so renaming a constant keeps its value.
 */
public enum ThemeMode {
    LIGHT("light"),
    DARK("dark"),
    SYSTEM("system"),
    BATTERY_SAVER("battery_saver");

    private static final a_2 entries = b_2.a(values());
    private final String value;

    ThemeMode(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
