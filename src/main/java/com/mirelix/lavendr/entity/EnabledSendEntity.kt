package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * Body of every on/off switch sent to the backend (private mode, hide age, hide distance, ...).
 */
data class EnabledSendEntity(@SerializedName("enabled") val enabled: Boolean)
