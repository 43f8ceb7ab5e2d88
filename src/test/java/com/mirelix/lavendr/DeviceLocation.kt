package com.mirelix.lavendr

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device's location services come with Google Play services, which Robolectric's device lacks: this
 * stand-in answers every location request and settings check with one place (Berlin, as the backend stand-in's
 * accounts are), now; the platform's location manager (the maps' screens follow it) has the same fix.
 */
fun deviceLocationModule(): Module = module {
    val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here())
    single<FusedLocationProviderClient> {
        answering { name -> if (name == "getLastLocation") Tasks.forResult(here()) else Tasks.forResult(null) }
    }
    single<SettingsClient> {
        answering { Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null))) }
    }
}

private fun here() = Location("fused").apply {
    latitude = 52.52
    longitude = 13.40
    time = System.currentTimeMillis()
}

private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T
