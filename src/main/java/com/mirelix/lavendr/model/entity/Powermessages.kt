/*
 * Flattens a LorleZoDTO into the view-level LorleZo by copying the profile fields and the photo
 * URLs. When there is no photo, all three photo values become null.
 */
package com.mirelix.lavendr.model.entity

import com.mirelix.lavendr.model.entity.view.LorleZo

fun LorleZoDTO.toLorleZo(): LorleZo {
    return LorleZo(id = profile.id, message = lorleZo, name = profile.name,
                        profilePhotoUrl = profile.photo?.large, profilePhotoUrlSmall = profile.photo?.small,
                        profilePhotoBlurHash = profile.photo?.blurHash, matched = profile.matched)
}
