/*
 * Registers one shared instance built by c_2::a, plus a new UpdateSession per request, bound to
 * UpdateAction.
 */
package app.di.modules

import app.update.UpdateAction
import app.update.UpdateSession
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import p7.c_2

object ImageCacheModule {
    val module = module {
        singleOf(c_2::a)
        factoryOf(::UpdateSession) { bind<UpdateAction>() }
    }
}
