package com.selvevan.core.network.error

import com.google.gson.annotations.SerializedName

/**
 * The backend's error body: {"error": {"type": ..., "message": ...}}.
 */
data class ErrorEntity(@SerializedName("error") val error: ErrorDetailEntity?) {
    val detail: ErrorDetailEntity? get() = error
}
