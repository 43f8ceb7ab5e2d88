package app.di.modules

import app.update.AppUpdateController
import app.update.UpdateAction
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import p7.c_2

object CameraModule {
    val module = module {
        singleOf(c_2::a)
        // Each request for UpdateAction builds a new AppUpdateController instance.
        factoryOf(::AppUpdateController) {bind<UpdateAction>()}
    }
}
