/*
 * Chat message marking a match, holding a text index and the swipe origin, with a mutable,
 * nullable key.
 */
package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.model.entity.SwipeOrigin
import java.util.Date

data class MatchMessage(override var key: String?,
                        override val sentDate: Date,
                        override val senderId: Long,
                        val textIndex: Int,
                        val swipeOrigin: SwipeOrigin) : Message
