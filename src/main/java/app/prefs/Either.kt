/*
 * Untyped result holder: Right carries a value, Left an error.
 */
package app.prefs

sealed class Either {
    data class Right(val value: Any?) : Either()

    data class Left(val error: Any?) : Either()
}
