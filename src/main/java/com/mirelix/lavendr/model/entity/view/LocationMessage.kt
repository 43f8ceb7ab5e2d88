package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class LocationMessage(
    override var key: String? = null,
    override val sentDate: Date,
    override val senderId: Long,
    val lat: Double,
    val lng: Double,
) : Message {
    // Static map of the shared spot for the chat thumbnail; the dark theme inverts the map colours.
    fun imageUrl(mapKey: String?, darkTheme: Boolean) =
        "https://maps.googleapis.com/maps/api/staticmap?center=$lat,$lng&zoom=15&size=600x300&markers=$lat,$lng&key=$mapKey" +
            if (darkTheme) "&style=invert_lightness:true" else ""
}
