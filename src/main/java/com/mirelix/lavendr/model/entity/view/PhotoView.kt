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
