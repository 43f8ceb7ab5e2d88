// Stand-in for Firebase Remote Config (the hosted service is not served here). It keeps the
// defaults the app sets (a map or an xml resource of <entry><key/><value/></entry> items) and the
// values published on the console side (publish), which fetchAndActivate makes active; active
// values win over defaults. Missing keys read as false, 0 or "".
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()
    /** The console's values: at first those a start names as -Dremoteconfig.KEY=VALUE. */
    private val published = System.getProperties().stringPropertyNames().filter { it.startsWith("remoteconfig.") }
        .associateTo(mutableMapOf()) { it.removePrefix("remoteconfig.") to System.getProperty(it) }
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this) {
            this.defaults.clear()
            defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        }
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void?> = setDefaultsAsync(readDefaults(resourceId))

    /** Console side: the values the next fetch delivers. */
    fun publish(values: Map<String, String>) {
        synchronized(this) {
            published.clear()
            published.putAll(values)
        }
    }

    /** Makes the published values active; true when that changed them. */
    fun fetchAndActivate(): Task<Boolean> = synchronized(this) {
        val changed = active != published
        active.clear()
        active.putAll(published)
        Tasks.forResult(changed)
    }

    fun getValue(key: String): FirebaseRemoteConfigValue = synchronized(this) {
        when (key) {
            in active -> FirebaseRemoteConfigValue(active.getValue(key), VALUE_SOURCE_REMOTE)
            in defaults -> FirebaseRemoteConfigValue(defaults.getValue(key), VALUE_SOURCE_DEFAULT)
            else -> FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
        }
    }

    fun getString(key: String): String = getValue(key).asString()
    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()
    fun getLong(key: String): Long = getValue(key).asLong()
    fun getDouble(key: String): Double = getValue(key).asDouble()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(this) { (defaults.keys + active.keys).associateWith { getValue(it) } }

    private fun readDefaults(resourceId: Int): Map<String, String> {
        val parser = ActivityThread.currentApplication().resources.getXml(resourceId)
        val values = mutableMapOf<String, String>()
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { values[it] = parser.text }
                }
                XmlPullParser.END_TAG -> {
                    // An entry with an empty <value/> holds the empty string.
                    if (parser.name == "entry") key?.let { values.getOrPut(it) { "" } }
                    if (parser.name == "entry") key = null
                    tag = null
                }
            }
        }
        parser.close()
        return values
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2

        private var shared: FirebaseRemoteConfig? = null
        private var process: Any? = null

        /** One instance per app process: a new Application (a fresh start of the app) gets a fresh one. */
        @JvmStatic @Synchronized fun getInstance(): FirebaseRemoteConfig {
            val app = ActivityThread.currentApplication()
            if (shared == null || process !== app) {
                shared = FirebaseRemoteConfig()
                process = app
            }
            return shared!!
        }
    }
}
