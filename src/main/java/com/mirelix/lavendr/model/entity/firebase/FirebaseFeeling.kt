/*
 * Holds the feelings node of a feed entry, reading the mood_type key into moodType.
 */
package com.mirelix.lavendr.model.entity.firebase

import com.google.firebase.database.PropertyName

data class FirebaseFeeling(
        val comment: String = "",
        @get:PropertyName("mood_type") @set:PropertyName("mood_type") var moodType: String? = null
)
