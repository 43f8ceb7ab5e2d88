package com.mirelix.lavendr.model.entity.view

/** A video message, snap or permanent: the video's url and the id of its upload. */
interface VideoMessage : Message {
    val id: Long
    val videoUrl: String
}
