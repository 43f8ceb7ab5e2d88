package com.mirelix.lavendr

import android.location.Location
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The device's location services come with Google Play services, which Robolectric's device lacks: this
 * stand-in answers every location request and settings check with one place (Berlin, as the backend stand-in's
 * accounts are), now.
 */
fun deviceLocationModule(): Module = module {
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
