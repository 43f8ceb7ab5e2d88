/*
 * Holds device and app details: locale, platform, OS and app versions, device identity and whether
 * notifications are enabled. Gson maps them under the snake_case keys given, and since every field
 * is private, Kotlin code outside the class cannot read them.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class MetadataDTO(
    @SerializedName("locale")
    private val locale: String,
    @SerializedName("platform")
    private val platform: String,
    @SerializedName("os_version")
    private val osVersion: String,
    @SerializedName("app_version")
    private val appVersion: Int,
    @SerializedName("device_id")
    private val deviceId: String,
    @SerializedName("device_model")
    private val deviceModel: String,
    @SerializedName("device_manufacturer")
    private val deviceManufacturer: String,
    @SerializedName("notifications_enabled")
    private val notificationsEnabled: Boolean,
)
