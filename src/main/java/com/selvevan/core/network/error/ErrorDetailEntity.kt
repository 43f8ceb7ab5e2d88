package com.selvevan.core.network.error

import java.util.Date
import serialization.EnumLabel
import serialization.Exposed

/**
 * Detailed data class that holds information about the error
 */
data class ErrorDetailEntity(
    @Exposed
    @EnumLabel("type")
    val typeString: String?,
    @Exposed
    @EnumLabel("message")
    val message: String?,
    @EnumLabel("lorleZoTimeout")
    private val lorleZoTimeout: Date?,
    @EnumLabel("userId")
    val userId: Long?,
    @EnumLabel("timeout")
    val timeout: Date?
)
