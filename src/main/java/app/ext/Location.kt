/*
 * Helpers for judging how old a location fix is and for building Play services location requests.
 */
package app.ext

import android.location.Location

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest

import java.util.Calendar

/**
 * Adds duration units of calendarField to the fix time; a fix at 10:00 checked with MINUTE and 5
 * counts as expired after 10:05.
 */
fun Location.isExpired(calendarField: Int, duration: Int): Boolean {
    return Calendar.getInstance().apply { timeInMillis = this@isExpired.time }
            .apply { add(calendarField, duration) }
            .let { it.timeInMillis < System.currentTimeMillis() }
}

/**
 * Applies init to a fresh request from LocationRequest.create.
 */
fun createLocationRequest(init: LocationRequest.() -> Unit): LocationRequest {
    return LocationRequest.create().apply(init)
}

/**
 * The settings request holds only this one location request.
 */
fun buildSettingsRequest(locationRequest: LocationRequest): LocationSettingsRequest {
    return LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()
}
