package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class LocationMessage(
    override var key: String? = null,
    override val sentDate: Date,
    override val senderId: Long,
    val lat: Double,
    val lng: Double,
) : Message
