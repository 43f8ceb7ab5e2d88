/*
 * Registration request body with account details, locale, device information and a sig value, each
 * sent under its annotated JSON key.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property is private, so outside code can set values only through the constructor.
 */
data class RegistrationSendEntity(
        @field:SerializedName("email") private val email: String,
        @field:SerializedName("password") private var password: String,
        @field:SerializedName("birthday") private var birthday: String,
        @field:SerializedName("name") private var name: String,
        @field:SerializedName("locale") private var locale: String,
        @field:SerializedName("device") private var device: String,
        @field:SerializedName("device_id") private var deviceId: String,
        @field:SerializedName("sig") private var sig: String
)
