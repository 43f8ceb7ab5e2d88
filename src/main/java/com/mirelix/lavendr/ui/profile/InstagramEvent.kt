/*
 * Models the Instagram photo view's actions as a sealed hierarchy, so a `when` over them can be
 * checked exhaustively.
 */
package com.mirelix.lavendr.ui.profile

import app.profile.PhotoItem
import com.mirelix.lavendr.model.entity.Photo

sealed class InstagramEvent {
    object Dismiss : InstagramEvent()
    object Refresh : InstagramEvent()
    /**
     * Carries the tapped item together with a photo list and an index.
     */
    data class InstagramPhotoClick(val item: PhotoItem, val photoList: List<Photo>, val photoIndex: Int) : InstagramEvent()
}
