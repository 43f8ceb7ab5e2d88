/*
 * Request body holding only the Instagram "access_token" string, serialized from a private field.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class InstagramConnectSendEntity(
        @SerializedName("access_token") private val instagramToken: String)
