/*
 * Holds one ad unit's remote settings as Gson fills them from JSON, with value-based equality over
 * all four fields so that two parsed configurations can be compared.
 */
package com.selvevan.core.remoteconfig.model

import com.google.gson.annotations.SerializedName

class AppLovinAdRemoteConfiguration {

    /**
     * Gson writes this lateinit field by reflection; if the JSON lacks unitId, any read of it
     * throws, including reads through equals, hashCode or toString.
     */
    @SerializedName("unitId")
    lateinit var unitId: String
        private set

    /**
     * Missing keys keep these defaults: disabled, with zero periodicity and offset.
     */
    @SerializedName("enabled")
    var enabled: Boolean = false
        private set

    @SerializedName("periodicity")
    var periodicity: Int = 0
        private set

    @SerializedName("offset")
    var offset: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppLovinAdRemoteConfiguration) return false

        if (unitId != other.unitId) return false
        if (enabled != other.enabled) return false
        if (periodicity != other.periodicity) return false
        if (offset != other.offset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = unitId.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + periodicity.hashCode()
        result = 31 * result + offset.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppLovinAdRemoteConfiguration(unitId=$unitId, enabled=$enabled, periodicity=$periodicity, offset=$offset)"
    }
}
