/*
 * Gson body holding a nullable list of saved phrases under phrases.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SavedPhrasesSendEntity(
    @SerializedName("phrases")
    var savedPhrases: List<String>?
)
