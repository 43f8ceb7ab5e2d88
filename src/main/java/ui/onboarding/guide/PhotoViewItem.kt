/*
 * Wraps a Photo with a retry count and a loaded flag; nextAttempt returns a copy with attempt
 * raised by one.
 */
package ui.onboarding.guide

import com.mirelix.lavendr.model.entity.Photo

data class PhotoViewItem(
    val photo: Photo,
    val attempt: Int = 0,
    val loaded: Boolean = false,
) {

    val blurHash: String?
        get() = photo.blurHash
    val photoId: Long
        get() = photo.id

    val largeUrl: String?
        get() = photo.large
    fun nextAttempt(): PhotoViewItem = this.copy(attempt = attempt + 1)
}
