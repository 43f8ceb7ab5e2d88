/*
 * Holds four relation flags read from JSON, with Parcelize generating the parcel code from the
 * constructor properties.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class ProfileRelation(
    @field:SerializedName("liked") val liked: Boolean,
    @field:SerializedName("matched") val matched: Boolean,
    @field:SerializedName("powermessaged") val powermessaged: Boolean,
    @field:SerializedName("match_candidate") val matchCandidate: Boolean = false
) : Parcelable {
    /**
     * These is-prefixed getters only return the matching fields.
     */
    val isLiked: Boolean get() = liked
    val isMatched: Boolean get() = matched
    val isPowermessaged: Boolean get() = powermessaged
}
