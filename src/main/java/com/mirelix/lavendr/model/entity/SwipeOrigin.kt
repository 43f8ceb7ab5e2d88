package com.mirelix.lavendr.model.entity

import com.google.gson.annotations.SerializedName

/**
 * Where a swipe was made; sent with each swipe and shown on the match it leads to.
 */
enum class SwipeOrigin(val value: String, val endDrawable: Int? = null, val textRes: Int? = null, val matchTextRes: Int? = null) {
    @SerializedName("none") None("none"),
    @SerializedName("travel") Travel("travel"),
    @SerializedName("hot_shots") TalroVan("hot_shots"),
    @SerializedName("who_likes_me") WhoLikesMe("who_likes_me"),
    @SerializedName("history") History("history"),
    @SerializedName("power_message") LorleZo("power_message");

    companion object {
        @JvmStatic
        fun from(value: String?): SwipeOrigin = values().firstOrNull { it.value == value } ?: None

        @JvmStatic
        fun fromValue(value: String?): SwipeOrigin = from(value)
    }
}
