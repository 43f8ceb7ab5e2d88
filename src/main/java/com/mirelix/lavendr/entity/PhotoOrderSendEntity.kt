/*
 * Carries two ordered lists of photo ids, sent under the JSON keys public and private.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class PhotoOrderSendEntity(
        @field:SerializedName("public") var publicList: List<Long>,
        @field:SerializedName("private") var privateList: List<Long>
)
