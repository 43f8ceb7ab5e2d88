/*
 * Where a banner sits on a screen. SerializedName lets Gson map the same lowercase strings
 * straight to constants, while fromKey handles string-held config such as BannerConfig.
 */
package com.selvevan.core.remoteconfig.model

import com.google.gson.annotations.SerializedName

enum class BannerPlacement(val key: String) {

    @SerializedName("top")
    Top("top"),

    @SerializedName("bottom")
    Bottom("bottom"),

    @SerializedName("none")
    None("none");

    companion object {
        // Case-insensitive lookup; missing or unknown keys fall back to None
        fun fromKey(key: String?): BannerPlacement {
            return values().find {
                it.key.equals(key, ignoreCase = true)
            } ?: None
        }
    }
}
