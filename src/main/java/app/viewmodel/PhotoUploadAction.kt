package app.viewmodel

import com.mirelix.lavendr.model.entity.Photo

internal class PhotoUploadAction(private val papa: PapaApi, private val photos: List<Photo>) {

    suspend operator fun invoke() =
        papa.startPhotoWork(
                photos.asSequence()
                     .filterNot(PhotoFlagSelector::isMarked)
                     .map(PhotoUriSelector::photoUri)
                     .toList()
             ).await()
}
