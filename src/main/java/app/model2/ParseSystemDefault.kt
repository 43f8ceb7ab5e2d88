/*
 * Maps a stored theme value to a ThemeMode by exact, case-sensitive match, and falls back to
 * SYSTEM.
 */
package app.model2

fun String?.parseSystemDefault() : ThemeMode {
    if (this == null) return ThemeMode.SYSTEM
    return ThemeMode.values().find { it.value == this } ?: ThemeMode.SYSTEM
}
