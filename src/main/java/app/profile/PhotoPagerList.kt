package app.profile

import com.mirelix.lavendr.model.entity.Photo

/** One cell of an Instagram photo page: a photo's large URL, or the "show more" tile. */
data class PhotoItem(val large: String?, val isShowMore: Boolean = false)

/** One page of up to six photo cells; a tap on a cell hands its item to [onPhotoClick]. */
class PhotoPagerList(val photos: List<PhotoItem>, val onPhotoClick: ((PhotoItem?) -> Unit)? = null) {

    val isGroupVisible: Boolean get() = photos.isNotEmpty()

    fun getPhotoAt(position: Int): PhotoItem? = photos.getOrNull(position)

    fun isOutOfBounds(position: Int) = position >= photos.size

    fun isShowMoreAt(position: Int) = getPhotoAt(position)?.isShowMore == true
}

fun fromPhoto(photo: Photo) = PhotoItem(photo.large)

fun morePlaceholder() = PhotoItem(null, isShowMore = true)
