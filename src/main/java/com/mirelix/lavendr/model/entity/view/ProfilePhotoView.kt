/*
 * Pairs an optional photo with a delete flag that defaults to true.
 */
package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.model.entity.Photo

data class ProfilePhotoView(
    val photo: Photo? = null,
    val canDelete: Boolean = true
)
