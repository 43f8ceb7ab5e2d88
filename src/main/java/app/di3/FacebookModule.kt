/*
 * Registers a Koin singleton LoginManager and a factory building a fresh FacebookLoginHelper per
 * request.
 */
package app.di3

import app.facebook.FacebookLoginHelper
import com.facebook.login.LoginManager
import org.koin.dsl.module

val facebookModule = module {
    single { LoginManager.getInstance() }

    factory {
        FacebookLoginHelper(
            get(),
            get()
        )
    }
}
