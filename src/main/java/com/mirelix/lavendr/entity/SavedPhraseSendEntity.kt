/*
 * Gson request body wrapping a single saved phrase under the phrase key.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

class SavedPhraseSendEntity(
    @SerializedName("phrase") private val savedPhrase: String
)
