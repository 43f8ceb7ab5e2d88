/*
 * Gson sign-in request body; device defaults to Android, and the device id may be null.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SignInEntity(
    @SerializedName("email") private val email: String,
    @SerializedName("password") private val password: String,
    @SerializedName("device_id") private val deviceId: String?,
    @SerializedName("device") private val device: String = "Android"
)
