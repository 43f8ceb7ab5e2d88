/*
 * Holds an API error message, private code and nested error.
 */
package com.selvevan.core.network.error

data class SurgeApiError(
    val message: String? = "Unknown Error",
    private val code: Int = 0,
    val error: ErrorEntity? = null
)
