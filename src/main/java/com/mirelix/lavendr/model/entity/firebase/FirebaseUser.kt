package com.mirelix.lavendr.model.entity.firebase

import android.os.Parcelable
import com.mirelix.lavendr.model.entity.view.User
import com.mirelix.lavendr.model.entity.view.toPhotoView
import kotlinx.parcelize.Parcelize
import y8.d_2
import y8.e

@d_2
@Parcelize
data class FirebaseUser(
    var id: Long? = null,
    var admin: Boolean = false,
    @get:e("display_name")
    @set:e("display_name")
    var displayName: String? = null,
    var thumbnails: FirebasePhoto? = null,
) : Parcelable {

    /**
     * Throws IllegalArgumentException if id is null. A null displayName becomes an empty name,
     * unlike createChatUser, which throws.
     */
    fun toUser(): User {
        return User(
            id = id ?: throw IllegalArgumentException("id can not be null"),
            isAdmin = admin,
            name = displayName ?: "",
            thumbnails = thumbnails.toPhotoView()
        )
    }
}
