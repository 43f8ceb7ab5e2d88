package com.mirelix.lavendr.model.entity.profile

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import wa.c_2

/**
 * Parcel code is generated from the constructor properties. matchCandidate defaults to false when
 * omitted.
 */
@Parcelize
data class ProfileRelation(
    @field:c_2("liked") val liked: Boolean,
    @field:c_2("matched") val matched: Boolean,
    @field:c_2("powermessaged") val powermessaged: Boolean,
    @field:c_2("match_candidate") val matchCandidate: Boolean = false
) : Parcelable
