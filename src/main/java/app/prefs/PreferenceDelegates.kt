/*
 * Builds Kotlin property delegates over the SharedPreferences held by a PrefsCleaner, plus a
 * Context factory for that holder. The plain delegates read the store on every get and write it on
 * every set, so no value is cached. The LiveData delegates cache a value, load it from the store
 * when first observed, and follow outside writes to their key while they have active observers.
 * Each set writes back to the store. They learn their key only when the delegated property is
 * first read, so that read must happen before they are observed or set.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Preference delegates: the property name is used as the key unless an explicit key is given

fun PrefsCleaner.createIntPreference(defaultValue: Int = 0, key: String? = null): ReadWriteProperty<Any?, Int> {
    return object: ReadWriteProperty<Any?, Int> {
        /**
         * Reading a key stored under another type makes getInt throw ClassCastException, and the
         * same holds for the other typed getters below.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getInt(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            // The edit block from core-ktx applies asynchronously by default, but the in-memory
            // value is updated at once, so the next get already sees it.
            prefs.edit { putInt(key ?: property.name, value) }
        }
    }
}

/**
 * Unlike its siblings, this factory has no default arguments, so callers must pass both the
 * default value and the key, even if the key is null.
 */
fun PrefsCleaner.createLongPreference(defaultValue: Long, key: String?) = object: ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getLong(key ?: property.name, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        prefs.edit { putLong(key ?: property.name, value) }
    }
}

fun PrefsCleaner.createBooleanPreference(defaultValue: Boolean = false, key: String? = null): ReadWriteProperty<Any?, Boolean> {
    return object: ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getBoolean(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            prefs.edit { putBoolean(key ?: property.name, value) }
        }
    }
}

fun PrefsCleaner.createBooleanLiveDataPreference(defaultValue: Boolean, key: String?): ReadOnlyProperty<Any?, MutableLiveData<Boolean>> {
    // The object is both the LiveData and its own read-only delegate, so every read of the
    // property returns this same instance.
    class BooleanLiveDataPreference : MutableLiveData<Boolean>(), ReadOnlyProperty<Any?, MutableLiveData<Boolean>>, SharedPreferences.OnSharedPreferenceChangeListener {
        private lateinit var delegatedProperty: KProperty<*>
        lateinit var prefKey: String

        override fun getValue(thisRef: Any?, property: KProperty<*>): MutableLiveData<Boolean> {
            delegatedProperty = property
            // Until this runs, prefKey is uninitialized, and onActive, setValue or getValue would
            // throw UninitializedPropertyAccessException.
            prefKey = key ?: property.name

            return this
        }

        override fun onActive() {
            super.onActive()
            // The stored value is loaded before the listener is registered. Going through the
            // overridden setValue also writes that value back to the store.
            setValue(prefs.getBoolean(prefKey, defaultValue))
            prefs.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onInactive() {
            super.onInactive()
            prefs.unregisterOnSharedPreferenceChangeListener(this)
        }

        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, changedKey: String?) {
            // Changes to other keys in the same store, and a null key, are ignored.
            if(changedKey == prefKey) {
                setValue(sharedPreferences.getBoolean(changedKey, defaultValue))
            }
        }

        /**
         * Every value set on this LiveData is also persisted under prefKey, so observers and the
         * store stay in step.
         */
        override fun setValue(value: Boolean) {
            super.setValue(value)
            prefs.edit { putBoolean(prefKey, value) }
        }

        /**
         * The base value stays null until the first setValue. Before any observer, this returns
         * the stored value, or defaultValue (false here) if nothing is stored.
         */
        override fun getValue(): Boolean? {
            val storedValue = prefs.getBoolean(prefKey, defaultValue)
            return super.getValue() ?: storedValue
        }

    }

    return BooleanLiveDataPreference()
}


fun PrefsCleaner.createStringPreference(defaultValue: String? = null, key: String? = null): ReadWriteProperty<Any?, String?> {
    return object: ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getString(key ?: property.name, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            prefs.edit { putString(key ?: property.name, value) }
        }
    }
}

fun PrefsCleaner.createStringSetPreference(def: Set<String> = emptySet(), key: String? = null): ReadWriteProperty<Any?, Set<String>?> {
    return object: ReadWriteProperty<Any?, Set<String>?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getStringSet(key ?: property.name, def)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>?) {
            prefs.edit { putStringSet(key ?: property.name, value) }
        }
    }
}

fun PrefsCleaner.createStringSetLiveDataPreference(defaultValue: Set<String>?, key: String?): ReadOnlyProperty<Any?, MutableLiveData<Set<String>>> {
    class StringSetLiveDataPreference : MutableLiveData<Set<String>>(), ReadOnlyProperty<Any?, MutableLiveData<Set<String>>>, SharedPreferences.OnSharedPreferenceChangeListener {
        private lateinit var delegatedProperty: KProperty<*>
        lateinit var prefKey: String

        override fun getValue(thisRef: Any?, property: KProperty<*>): MutableLiveData<Set<String>> {
            delegatedProperty = property
            prefKey = key ?: property.name

            return this
        }

        override fun onActive() {
            super.onActive()
            // If nothing is stored and defaultValue is null, observers receive null.
            setValue(prefs.getStringSet(prefKey, defaultValue))
            prefs.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onInactive() {
            super.onInactive()
            prefs.unregisterOnSharedPreferenceChangeListener(this)
        }

        override fun onSharedPreferenceChanged(preferences: SharedPreferences?, changedKey: String?) {
            if(changedKey == prefKey) {
                // A null preferences argument sets the value to null, which is then written under
                // prefKey.
                setValue(preferences?.getStringSet(changedKey, defaultValue))
            }
        }

        override fun setValue(value: Set<String>?) {
            super.setValue(value)
            prefs.edit { putStringSet(prefKey, value) }
        }

        override fun getValue(): Set<String>? {
            val storedValue = prefs.getStringSet(prefKey, defaultValue)
            // Fallback order is the cached set, then the stored set, then defaultValue. For
            // example, with no cache and nothing stored, the stored read already returns
            // defaultValue.
            return super.getValue() ?: storedValue ?: defaultValue
        }
    }

    return StringSetLiveDataPreference()
}


fun Context.createPreferences(name: String? = null, mode: Int = Context.MODE_PRIVATE): PrefsCleaner = PrefsCleaner {
    // With a null name the app-wide default preferences are used and mode is ignored. With a name
    // such as "pricing", that named file is opened with the given mode.
    name?.let { getSharedPreferences(name, mode) } ?: PreferenceManager.getDefaultSharedPreferences(this)
}
