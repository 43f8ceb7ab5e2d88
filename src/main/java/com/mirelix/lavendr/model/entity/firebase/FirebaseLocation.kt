/*
 * Location node of a feed entry; text defaults empty, missing coordinates stay null.
 */
package com.mirelix.lavendr.model.entity.firebase

data class FirebaseLocation(
        var name: String = "",
        var city: String = "",
        var country: String = "",
        var latitude: Double? = null,
        var longitude: Double? = null
)
