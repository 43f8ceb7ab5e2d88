package com.mirelix.lavendr.model.entity.view

import java.util.Date

/** One chat message; key is the Firebase key, set when the message is written or read. */
interface Message {
    var key: String?
    val sentDate: Date
    val senderId: Long
}
