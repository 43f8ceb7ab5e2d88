/*
 * Parcelable Firebase Realtime Database user model that converts into the view-layer User.
 */
package com.mirelix.lavendr.model.entity.firebase

import android.os.Parcelable
import com.mirelix.lavendr.model.entity.view.User
import com.mirelix.lavendr.model.entity.view.toPhotoView
import kotlinx.parcelize.Parcelize
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

/**
 * Keys in a snapshot with no matching property are ignored when mapping.
 */
@IgnoreExtraProperties
@Parcelize
data class FirebaseUser(
    var id: Long? = null,
    var admin: Boolean = false,
    @get:PropertyName("display_name")
    @set:PropertyName("display_name")
    var displayName: String? = null,
    var thumbnails: FirebasePhoto? = null,
) : Parcelable {

    /**
     * Throws IllegalArgumentException when id is null, while a null displayName becomes an empty
     * name. Thumbnails is passed to toPhotoView even when null.
     */
    fun toUser(): User {
        return User(
            id = id ?: throw IllegalArgumentException("id can not be null"),
            admin = admin,
            name = displayName ?: "",
            thumbnails = thumbnails.toPhotoView()
        )
    }
}
