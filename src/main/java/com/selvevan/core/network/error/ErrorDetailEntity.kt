package com.selvevan.core.network.error

import java.util.Date
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Detailed data class that holds information about the error
 */
data class ErrorDetailEntity(
    @Expose
    @SerializedName("type")
    val typeString: String?,
    @Expose
    @SerializedName("message")
    val message: String?,
    @SerializedName("lorleZoTimeout")
    private val lorleZoTimeout: Date?,
    @SerializedName("userId")
    val userId: Long?,
    @SerializedName("timeout")
    val timeout: Date?
)
