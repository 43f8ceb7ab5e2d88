package com.mirelix.lavendr.model.entity.profile

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import wa.c_2

/**
 * matched can be changed in place, while sent and received are fixed. Relation must be parcelable.
 */
@Parcelize
data class ProfileRelations(
    @field:c_2("matched") var matched: Boolean,
    @field:c_2("sent") val sent: Relation,
    @field:c_2("received") val received: Relation
) : Parcelable
