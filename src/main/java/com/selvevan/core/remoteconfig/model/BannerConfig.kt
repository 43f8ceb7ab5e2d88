/*
 * Banner ad settings parsed by Gson: a unit id, an initial delay in days, and one raw placement
 * string per screen. Each public placement property converts its raw string through
 * BannerPlacement.fromKey on every read, so a missing or unrecognised value reads as None.
 * Equality, hashing and toString use the raw strings, so values that differ only in case, such as
 * "Top" and "top", make two configs unequal even though both give Top.
 */
package com.selvevan.core.remoteconfig.model

import com.google.gson.annotations.SerializedName

class BannerConfig {

    /**
     * Lateinit: a JSON object without unitId leaves it unset, and equals, hashCode and toString
     * then throw as well.
     */
    @SerializedName("unitId")
    lateinit var unitId: String
        private set

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("initial_delay_days")
    var initialDelayDays: Int = 0
        private set

    /**
     * Nullable raw value; it is null when the key is absent, and fromKey turns that into None.
     */
    @SerializedName("swiping_screen")
    private var _swipingScreen: String? = null

    /**
     * Recomputed on each access rather than cached; these getters never change the stored string.
     */
    val swipingPlacement: BannerPlacement
        get() = BannerPlacement.fromKey(_swipingScreen)

    @SerializedName("account_screen")
    private var _accountScreen: String? = null

    val accountPlacement: BannerPlacement
        get() = BannerPlacement.fromKey(_accountScreen)

    @SerializedName("wlm_screen")
    private var _wlmScreen: String? = null

    val wlmPlacement: BannerPlacement
        get() = BannerPlacement.fromKey(_wlmScreen)

    @SerializedName("feed_talrovan_screen")
    private var _feedOrTalroVanScreen: String? = null

    val feedOrTalroVanPlacement: BannerPlacement
        get() = BannerPlacement.fromKey(_feedOrTalroVanScreen)

    @SerializedName("conversation_screen")
    private var _conversationScreen: String? = null

    val conversationPlacement: BannerPlacement
        get() = BannerPlacement.fromKey(_conversationScreen)

    @SerializedName("chat_screen")
    private var _chatScreen: String? = null

    val chatPlacement: BannerPlacement
        get() = BannerPlacement.fromKey(_chatScreen)


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerConfig) return false

        if (unitId != other.unitId) return false
        if (initialDelayDays != other.initialDelayDays) return false
        if (_swipingScreen != other._swipingScreen) return false
        if (_accountScreen != other._accountScreen) return false
        if (_wlmScreen != other._wlmScreen) return false
        if (_feedOrTalroVanScreen != other._feedOrTalroVanScreen) return false
        if (_conversationScreen != other._conversationScreen) return false
        if (_chatScreen != other._chatScreen) return false

        return true
    }

    override fun hashCode(): Int {
        var result = unitId.hashCode()
        // The Int field is added directly as its own hash; null screen strings below contribute 0.
        result = 31 * result + initialDelayDays
        result = 31 * result + (_swipingScreen?.hashCode() ?: 0)
        result = 31 * result + (_accountScreen?.hashCode() ?: 0)
        result = 31 * result + (_wlmScreen?.hashCode() ?: 0)
        result = 31 * result + (_feedOrTalroVanScreen?.hashCode() ?: 0)
        result = 31 * result + (_conversationScreen?.hashCode() ?: 0)
        result = 31 * result + (_chatScreen?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BannerConfig(unitId=$unitId, initialDelayDays=$initialDelayDays, _swipingScreen=$_swipingScreen, _accountScreen=$_accountScreen, _wlmScreen=$_wlmScreen, _feedOrTalroVanScreen=$_feedOrTalroVanScreen, _conversationScreen=$_conversationScreen, _chatScreen=$_chatScreen)"
    }
}
