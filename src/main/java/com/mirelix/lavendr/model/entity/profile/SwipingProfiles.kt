package com.mirelix.lavendr.model.entity.profile

import wa.c_2

/**
 * Not Parcelable, unlike the PublicProfile items it holds.
 */
data class SwipingProfiles(
    @c_2("profiles") var profiles: List<PublicProfile>,
    @c_2("radius_adjusted") var radiusAdjusted: Int
)
