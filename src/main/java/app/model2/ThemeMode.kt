package app.model2

/** The app's night-mode choice; value is what is stored. */
enum class ThemeMode(val value: String) {
    LIGHT("light"),
    DARK("dark"),
    SYSTEM("system"),
    BATTERY_SAVER("battery_saver"),
}
