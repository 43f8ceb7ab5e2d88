/*
 * Turns coordinates into a short place label, such as a town and country, using the platform
 * geocoder with a single result. Lookup errors are logged and handled the same way as finding
 * nothing, which returns a fallback string from InfoSource.
 */
package app.prefs

import android.content.Context
import android.location.Address
import android.location.Geocoder
import logging.Logger
import app.ui.InfoSource
import com.mirelix.lavendr.R
import java.io.IOException
import java.util.Locale

class LocationNamer(private val resources: InfoSource, private val context: Context) {
    fun reverseGeocode(latitude: Double, longitude: Double): String {
        var addresses: List<Address>? = null


        val geocoder = Geocoder(context, Locale.getDefault())

        try {
            addresses = geocoder.getFromLocation(
                latitude, longitude,
                1
            )
        } catch (ioException : IOException) {
            Logger.log("service not available")
        } catch (illegalArgumentException : IllegalArgumentException) {
            Logger.log("invalid_lat_long_used. Latitude = $latitude, Longitude = $longitude")
        } catch (e: Exception) {
            Logger.log("general exception")
        }

        // Covers both a failed lookup, where addresses stays null, and a lookup with no match.
        if (addresses == null || addresses.isEmpty()) {
            return resources.getString().resolve(R.string.qc) as String
        }
        else {
            val address = addresses[0]
            val addressFragments = StringBuilder()
            // Locality is preferred; the sub-administrative area is used only when there is no
            // locality.
            if (address.locality != null) {
                addressFragments.append(address.locality)
            }
            else if (address.subAdminArea != null) {
                addressFragments.append(address.subAdminArea)
            }

            // The separator is added only after a place name, so a country alone comes out without
            // a leading comma. With a place but no country, the result ends in ", ", and with
            // neither it is empty.
            if(addressFragments.isNotEmpty()) {
                addressFragments.append(", ")
            }

            if (address.countryName != null) {
                addressFragments.append(address.countryName)
            }

            return addressFragments.toString()
        }
    }
}
