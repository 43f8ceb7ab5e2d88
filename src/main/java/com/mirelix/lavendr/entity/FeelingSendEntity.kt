/*
 * Request body pairing a "mood_type" string with a free-text "comment", both required and
 * non-null.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class FeelingSendEntity(@SerializedName("mood_type") private var feelingType: String,
                             @SerializedName("comment") private var comment: String)
