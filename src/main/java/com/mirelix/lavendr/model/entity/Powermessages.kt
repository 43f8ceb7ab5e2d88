package com.mirelix.lavendr.model.entity

import com.mirelix.lavendr.model.entity.view.LorleZo

/**
 * id comes from the profile, not the message. With no photo, the image, thumbnail and blurHash are
 * all null.
 */
fun LorleZoDTO.toLorleZo(): LorleZo {
    return LorleZo(id = profile.id, message = lorleZo, name = profile.name,
                        imageURL = profile.photo?.getLarge(), thumbnailURL = profile.photo?.small,
                        blurHash = profile.photo?.blurHash, isMatched = profile.matched)
}
