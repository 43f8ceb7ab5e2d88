/*
 * Carries a rating message's mutable key, send date and sender id.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class RatingMessage (
        override var key: String?,
        override val sentDate: Date,
        override val senderId: Long
) : Message
