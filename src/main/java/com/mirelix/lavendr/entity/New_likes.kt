/*
 * Builds a NewLikes from a like count and a profile's first photo and name; with no first photo,
 * all three photo fields are null.
 */
package com.mirelix.lavendr.entity

import com.mirelix.lavendr.model.entity.profile.PublicProfile

/**
 * The myGradient argument becomes the premium flag unchanged.
 */
fun createNewLikes(newLikesCount: Int, profile: PublicProfile, myGradient: Boolean) =
    NewLikes(
        newLikesCount = newLikesCount,
        largePhotoUrl = profile.photos.firstPhoto?.large,
        smallPhotoUrl = profile.photos.firstPhoto?.small,
        blurHash = profile.photos.firstPhoto?.blurHash,
        name = profile.personal.name,
        premium = myGradient,

        )
