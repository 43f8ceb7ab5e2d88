package app.collections

import com.mirelix.lavendr.model.entity.Photo

/**
 * A read-only list of a profile's photos.
 */
class PhotoList(photos: List<Photo>) : List<Photo> by photos.toList()

fun List<Photo>.toPhotoList(): PhotoList = PhotoList(this)
