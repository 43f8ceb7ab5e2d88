/*
 * Request body sending a non-null Facebook access token together with nullable locale, device and
 * device_id values.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class FacebookConnectSendEntity(
    @SerializedName("facebook_access_token") private val fbToken: String,
    @SerializedName("locale") private var locale: String?,
    @SerializedName("device") private var device: String?,
    @SerializedName("device_id") private var deviceId: String?
)
