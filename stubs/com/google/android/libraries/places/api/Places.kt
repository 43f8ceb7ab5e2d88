/*
 * STAND-IN (stubs/): Google Places SDK entry point. The SDK is not served at a version that fits
 * this build; the app only initializes it at start (LavendrApplication), so this keeps the key.
 */
package com.google.android.libraries.places.api

import android.content.Context

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }
}
