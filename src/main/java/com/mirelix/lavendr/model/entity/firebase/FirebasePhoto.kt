/*
 * Firebase Realtime Database model for a photo in three sizes with a privacy flag, parcelable for
 * passing between Android components.
 */
package com.mirelix.lavendr.model.entity.firebase

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.firebase.database.PropertyName

/**
 * Every property has a default, so the database can build it with no arguments; is_private maps
 * onto isPrivate.
 */
@Parcelize
data class FirebasePhoto(
    @get:PropertyName("id")
    @set:PropertyName("id")
    var id: Long? = null,
    @get:PropertyName("small")
    @set:PropertyName("small")
    var small: String = "",
    @get:PropertyName("medium")
    @set:PropertyName("medium")
    var medium: String = "",
    @get:PropertyName("large")
    @set:PropertyName("large")
    var large: String = "",
    @get:PropertyName("is_private")
    @set:PropertyName("is_private")
    var isPrivate: Boolean = false,
) : Parcelable
