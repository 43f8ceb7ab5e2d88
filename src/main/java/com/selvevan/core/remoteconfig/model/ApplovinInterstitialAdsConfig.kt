/*
 * Gson-backed implementation of InterstitialAdsConfig: every property is filled from JSON by
 * reflection and is read-only to other code. Triggers are stored as raw strings and translated to
 * Trigger values on each read, so unknown keys survive parsing. Equality and hashing work on the
 * raw list, so two configs with different unknown keys are unequal even when both map to NONE.
 */
package com.selvevan.core.remoteconfig.model

import com.google.gson.annotations.SerializedName

class ApplovinInterstitialAdsConfig : InterstitialAdsConfig {

    /**
     * Lateinit: JSON without unitId leaves it unset, and any read throws, including reads through
     * equals, hashCode or toString.
     */
    @SerializedName("unitId")
    override lateinit var unitId: String
        private set

    @SerializedName("enabled")
    override var enabled: Boolean = false
        private set

    /**
     * Long fields stay 0 when their key is missing from the JSON.
     */
    @SerializedName("daysAfterInstall")
    override var daysAfterInstall: Long = 0L
        private set

    @SerializedName("startOffset")
    override var startOffset: Long = 0L
        private set

    @SerializedName("offset")
    override var offset: Long = 0L
        private set

    @SerializedName("periodicity")
    override var periodicity: Long = 0L
        private set

    @SerializedName("showAfterFeedback")
    override var showAfterFeedback: Boolean = false
        private set

    /**
     * Also lateinit; without a triggers key, reading triggers throws instead of giving an empty
     * list.
     */
    @SerializedName("triggers")
    private lateinit var triggersRaw: List<String>

    // Raw keys are mapped to triggers; unknown keys become NONE
    override val triggers: List<InterstitialAdsConfig.Trigger>
        get() = triggersRaw.map(InterstitialAdsConfig.Trigger.Companion::fromKey)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplovinInterstitialAdsConfig) return false

        if (unitId != other.unitId) return false
        if (enabled != other.enabled) return false
        if (daysAfterInstall != other.daysAfterInstall) return false
        if (startOffset != other.startOffset) return false
        if (offset != other.offset) return false
        if (periodicity != other.periodicity) return false
        if (showAfterFeedback != other.showAfterFeedback) return false
        if (triggersRaw != other.triggersRaw) return false

        return true
    }

    /**
     * Mixes the same eight fields that equals checks, in the same order, so equal configs hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = unitId.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + daysAfterInstall.hashCode()
        result = 31 * result + startOffset.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + periodicity.hashCode()
        result = 31 * result + showAfterFeedback.hashCode()
        result = 31 * result + triggersRaw.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApplovinInterstitialAdsConfig(unitId=$unitId, enabled=$enabled, daysAfterInstall=$daysAfterInstall, startOffset=$startOffset, offset=$offset, periodicity=$periodicity, showAfterFeedback=$showAfterFeedback, triggersRaw=$triggersRaw)"
    }
}
