/*
 * Supplies a device location to coroutine callers by turning the fused location client's callbacks
 * into suspending calls. getLocation tries the in-memory lastLocation, then the client's last
 * known location, and asks for one fresh update only when neither exists or isExpired rejects it.
 * Every successful callback writes lastLocation, which all paths share. getLocationWithTimeout
 * puts a 15-second limit on that chain, and checkLocationSettings2 checks the settings request
 * built from the same location request.
 */
package swiping

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper
import app.ext.buildSettingsRequest
import app.ext.createLocationRequest
import app.ext.isExpired
import app.ui.ClientInfo
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import errors.ErrorLogger

/**
 * Passed as the first argument to isExpired in every freshness check below.
 */
private const val maxTimeOld = 12
class LocationProvider(
    private val locationClient: FusedLocationProviderClient,
    private val settingsClient: SettingsClient,
    private val properties: ClientInfo
) {

    /* --- state --- */
    private var lastLocation: Location? = null

    /**
     * Shared by the single update and the settings check, so both ask for high accuracy every 4000
     * ms, with updates as often as every 2000 ms.
     */
    private val locationRequest: LocationRequest =
        createLocationRequest {
            interval = 4000
            fastestInterval = 2000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

    private val settingsRequest: LocationSettingsRequest =
        buildSettingsRequest(locationRequest)

    /* --- public api --- */

    suspend fun getLocation(): Location? {
        // A cached value was already checked in getCachedOrLastLocation; this check also covers
        // the value that requestLastLocation returns.
        return getCachedOrLastLocation()
            ?.takeUnless {
                it.isExpired(maxTimeOld, properties.appVersionCode)
            }
            ?: requestSingleUpdate()
    }

    /**
     * A failure comes back as Result.failure and is not thrown.
     */
    suspend fun checkLocationSettings2(): Result<LocationSettingsResponse> =
        suspendCancellableCoroutine { cont ->
            settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener {
                    // The isActive guard keeps a late callback from resuming a continuation that
                    // was already cancelled.
                    if (cont.isActive) cont.resume(Result.success(it))
                }
                .addOnFailureListener {
                    if (cont.isActive) cont.resume(Result.failure(it))
                }
        }

    /* --- helpers --- */

    private suspend fun getCachedOrLastLocation(): Location? =
        lastLocation
            ?.takeUnless {
                it.isExpired(maxTimeOld, properties.appVersionCode)
            }
            ?: requestLastLocation()

    private suspend fun requestLastLocation(): Location? =
        suspendCancellableCoroutine { cont ->
            locationClient.lastLocation
                .addOnSuccessListener {
                    // A null result is stored too, which clears the cache.
                    lastLocation = it
                    if (cont.isActive) cont.resume(lastLocation)
                }
                .addOnFailureListener {
                    // This exception passes through getLocation, and getLocationWithTimeout does
                    // not catch it.
                    if (cont.isActive) cont.resumeWithException(it)
                }
        }

    private suspend fun requestSingleUpdate(): Location? =
        suspendCancellableCoroutine { cont ->
            val callback =
                @SuppressLint("MissingPermission")
                object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        lastLocation = locationResult.lastLocation
                        if (cont.isActive) cont.resume(lastLocation)
                        // Unregistering after the first result makes this a one-shot request.
                        locationClient.removeLocationUpdates(this)
                    }
                }
            locationClient.requestLocationUpdates(
                locationRequest,
                callback,
                Looper.getMainLooper()
            )
            // If the coroutine is cancelled, for example by the 15-second timeout, this stops the
            // updates.
            cont.invokeOnCancellation { locationClient.removeLocationUpdates(callback) }
        }

    suspend fun getLocationWithTimeout() : Location? {
        // The result is held outside withTimeout, so it stays null when the timeout fires.
        var loc = Ref.ObjectRef<Location?>()
        try{
            withTimeout(15000){
                loc.element = getLocation()
            }
        } catch (e: TimeoutCancellationException) {
            ErrorLogger.log("Timeout")
        }

        return loc.element
    }



}
