/*
 * Registers in-app update wiring with Koin. The AppUpdateManager is built once from the Android
 * context and shared. Each request gets a fresh AppUpdateController, exposed as UpdateAction.
 */
package app.di.modules

import app.update.AppUpdateController
import app.update.UpdateAction
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.android.ext.koin.androidContext

object CameraModule {
    val module = module {
        single { AppUpdateManagerFactory.create(androidContext()) }
        factoryOf(::AppUpdateController) {bind<UpdateAction>()}
    }
}
