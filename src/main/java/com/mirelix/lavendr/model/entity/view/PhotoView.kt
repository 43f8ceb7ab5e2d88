package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.model.entity.firebase.FirebasePhoto

data class PhotoView(
    private val id: Long,
    val small: String,
    private val medium: String,
    private val large: String,
    private val isPrivate: Boolean
) {
    /**
     * Arguments are positional, so keep this order in step with FirebasePhoto's constructor.
     */
    fun toFirebasePhoto() = FirebasePhoto(id, small, medium, large, isPrivate)
}

/** The stored photo sizes as a PhotoView; a missing photo gives empty urls. */
fun FirebasePhoto?.toPhotoView() = PhotoView(this?.id ?: 0L, this?.small.orEmpty(), this?.medium.orEmpty(), this?.large.orEmpty(), this?.isPrivate == true)
