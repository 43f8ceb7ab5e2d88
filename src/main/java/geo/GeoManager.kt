package geo

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/**
 * Follows the device location through the GPS and network providers, from the moment
 * it is made until stopUpdates, and tells its listener each fix and each provider switched on or
 * off. The caller holds the location permission.
 */
@SuppressLint("MissingPermission")
class GeoManager(
    context: Context,
    private val locationManager: LocationManager,
    private val listener: Listener
) : LocationListener {

    interface Listener {
        fun onLocationChanged(geoManager: GeoManager, location: Location)

        fun onProviderStatusChanged(geoManager: GeoManager, enabled: Boolean)
    }

    init {
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { it in locationManager.allProviders }
        // The freshest known fix first, so the screen need not wait for the next one.
        providers.filter { locationManager.isProviderEnabled(it) }
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?.let { listener.onLocationChanged(this, it) }
        providers.forEach {
            locationManager.requestLocationUpdates(it, MIN_TIME_MS, MIN_DISTANCE_M, this, context.mainLooper ?: Looper.getMainLooper())
        }
    }

    override fun onLocationChanged(location: Location) = listener.onLocationChanged(this, location)

    override fun onProviderEnabled(provider: String) = listener.onProviderStatusChanged(this, true)

    override fun onProviderDisabled(provider: String) = listener.onProviderStatusChanged(this, false)

    fun stopUpdates() = locationManager.removeUpdates(this)

    private companion object {
        const val MIN_TIME_MS = 5_000L
        const val MIN_DISTANCE_M = 10f
    }
}
