/*
 * Registers Firebase services as Koin singletons and builds one AppRemoteConfig around a
 * FirebaseRemoteConfig that configure first gives a fetch interval from ClientInfo and the bundled
 * defaults. Each get() is resolved by type from the Koin graph.
 */
package app.di3

import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.mirelix.lavendr.R
import org.koin.dsl.module

val remoteConfigModule = module {

    single { FirebaseRemoteConfig.getInstance() }

    single {
        AppRemoteConfig(
            configure(
                get(),
                get()
            )
            , get()
        )
    }

    single { FirebaseCrashlytics.getInstance() }

    single {
        val database = Firebase.database
        // Firebase only accepts this before the database instance is otherwise used, and the
        // single block makes it run once.
        database.setPersistenceEnabled(true)
        database
    }

    single { FirebaseAuth.getInstance() }

    single { FirebaseMessaging.getInstance() }
}

private fun configure(
    firebaseRemoteConfig: FirebaseRemoteConfig,
    clientInfo: ClientInfo
): FirebaseRemoteConfig {
    val configSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(clientInfo.updateTime)
        .build()
    // Both calls return Tasks that are not awaited, so the instance can come back before settings
    // and defaults are applied.
    firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
    firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    return firebaseRemoteConfig
}
