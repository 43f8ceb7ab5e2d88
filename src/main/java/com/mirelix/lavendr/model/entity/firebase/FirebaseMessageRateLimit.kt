package com.mirelix.lavendr.model.entity.firebase

import y8.e
import y8.f_2

data class FirebaseMessageRateLimit @JvmOverloads constructor(
    @get:e("conversation")
    @set:e("conversation")
    var conversationThreadId: String,
    @get:e("time")
    @set:e("time")
    var timeStamp: Map<String, String> = f_2.a
)
