/*
 * Carries only a message's key, send date and sender id, with no content.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class UnknownMessage(
    override var key: String?,
    override val sentDate: Date,
    override val senderId: Long
) : Message
