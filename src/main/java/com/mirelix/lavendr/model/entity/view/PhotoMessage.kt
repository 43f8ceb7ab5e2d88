package com.mirelix.lavendr.model.entity.view

/** A photo message, snap or permanent: url of the photo and the id of its upload. */
interface PhotoMessage : Message {
    val url: String
    val id: Long
}
