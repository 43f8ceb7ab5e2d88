package com.mirelix.lavendr.model.entity.firebase

import y8.e

/**
 * comment is a val, so only moodType has a setter.
 */
data class FirebaseFeeling(
        val comment: String = "",
        @get:e("mood_type") @set:e("mood_type") var moodType: String? = null
)
