package com.mirelix.lavendr.ui.profile

import app.profile.PhotoItem

sealed class InstagramEvent {
    object Dismiss : InstagramEvent()
    object Refresh : InstagramEvent()
    /**
     * A click carries the clicked item together with the full list and an index.
     */
    data class InstagramPhotoClick(val item: PhotoItem, val photoList: List<PhotoItem>, val photoIndex: Int) : InstagramEvent()
}
