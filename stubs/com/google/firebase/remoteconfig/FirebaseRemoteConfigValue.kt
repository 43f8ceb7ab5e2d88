// Stand-in for Firebase Remote Config's value type (see FirebaseRemoteConfig.kt).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String, val source: Int) {
    fun asString(): String = value
    fun asBoolean(): Boolean = value.trim().lowercase() in setOf("1", "true", "t", "yes", "y", "on")
    fun asLong(): Long = value.trim().toLongOrNull() ?: 0L
    fun asDouble(): Double = value.trim().toDoubleOrNull() ?: 0.0
    override fun toString(): String = value
}
