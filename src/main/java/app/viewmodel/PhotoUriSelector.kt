package app.viewmodel

import android.net.Uri
import com.mirelix.lavendr.model.entity.Photo

object PhotoUriSelector {

    fun photoUri(photo: Photo): Uri {
        return Uri.parse(photo.small)
    }

}
