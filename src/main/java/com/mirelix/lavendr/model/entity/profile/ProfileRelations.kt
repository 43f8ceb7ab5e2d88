/*
 * Pairs sent and received Relation values with a match flag, parceled by Parcelize.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class ProfileRelations(
    @field:SerializedName("matched") var matched: Boolean,
    @field:SerializedName("sent") val sent: Relation,
    @field:SerializedName("received") val received: Relation
) : Parcelable {
    /**
     * Because matched is a var, this getter reflects any change made after creation.
     */
    val isMatched: Boolean get() = matched
}
