/*
 * One delayed notification as Gson reads it from remote config: a type string and a delay,
 * compared by value.
 */
package com.selvevan.core.remoteconfig.model

import com.google.gson.annotations.SerializedName

class DelayedNotification {

    /**
     * Lateinit: without a type key, any read of it throws, and so do equals, hashCode and
     * toString; a missing delay stays 0.
     */
    @SerializedName("type")
    lateinit var type: String
        private set

    @SerializedName("delay")
    var delay: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DelayedNotification) return false

        if (type != other.type) return false
        if (delay != other.delay) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + delay
        return result
    }

    override fun toString(): String {
        return "DelayedNotification(type=$type, delay=$delay)"
    }
}
