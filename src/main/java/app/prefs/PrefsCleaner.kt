package app.prefs

import android.content.SharedPreferences

class PrefsCleaner(private val prefsProvider: () -> SharedPreferences) {
    // Removes every preference except the IAB TCF consent keys
    fun clearNonIabPrefs() {
        val edit = prefsProvider().edit()

        prefsProvider().all.forEach {
            // Keys prefixed IABTCF_ are kept so stored consent survives the wipe.
            if (!it.key.startsWith("IABTCF_")) edit.remove(it.key)
        }

        edit.apply()
    }

    val prefs get() = prefsProvider()
}
