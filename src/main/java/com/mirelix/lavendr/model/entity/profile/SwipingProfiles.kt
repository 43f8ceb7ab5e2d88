/*
 * Pairs a JSON list of profiles with the integer sent under radius_adjusted.
 */
package com.mirelix.lavendr.model.entity.profile

import com.google.gson.annotations.SerializedName

data class SwipingProfiles(
    @SerializedName("profiles") var profiles: List<PublicProfile>,
    @SerializedName("radius_adjusted") var radiusAdjusted: Int
)
