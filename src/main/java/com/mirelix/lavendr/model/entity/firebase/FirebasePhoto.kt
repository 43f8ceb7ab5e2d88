package com.mirelix.lavendr.model.entity.firebase

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import y8.e

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; id stays null
 * until set.
 */
@Parcelize
data class FirebasePhoto(
    @get:e("id")
    @set:e("id")
    var id: Long? = null,
    @get:e("small")
    @set:e("small")
    var small: String = "",
    @get:e("medium")
    @set:e("medium")
    var medium: String = "",
    @get:e("large")
    @set:e("large")
    var large: String = "",
    @get:e("is_private")
    @set:e("is_private")
    var isPrivate: Boolean = false,
) : Parcelable
