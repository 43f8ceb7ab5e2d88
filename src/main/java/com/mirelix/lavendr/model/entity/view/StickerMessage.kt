/*
 * A chat message whose content is a StickerType rather than text, with a mutable key.
 */
package com.mirelix.lavendr.model.entity.view

import app.model2.StickerType
import java.util.Date

data class StickerMessage(
        override var key: String? = null,
        override val sentDate: Date,
        override val senderId: Long,
        val stickerType: StickerType
) : Message
