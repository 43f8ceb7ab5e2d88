/*
 * Holds a list of public profiles together with a separate total count.
 */
package com.mirelix.lavendr.entity

import com.mirelix.lavendr.model.entity.profile.PublicProfile

data class ProfilesResponseEntity(
        var profiles: List<PublicProfile>,
        private var total: Int
)
