package app.viewmodel

import com.mirelix.lavendr.model.entity.Photo

internal object PhotoFlagSelector {

    fun isMarked(photo: Photo): Boolean {
        return photo.isPrivate
    }

}
