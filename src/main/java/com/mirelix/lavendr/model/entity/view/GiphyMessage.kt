/*
 * Chat message showing a Giphy image by id, with its URL, width and height. The key stays null
 * until assigned and takes part in equals.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class GiphyMessage(override var key: String? = null,
                        override val sentDate: Date,
                        override val senderId: Long,
                        val giphyId: String,
                        val giphyUrl: String = "missing_giphy_url",
                        val giphyWidth: Long,
                        val giphyHeight: Long) : Message
