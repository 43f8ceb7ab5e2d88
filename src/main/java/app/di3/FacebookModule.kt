package app.di3

import app.facebook.FacebookLoginHelper
import com.facebook.login.e0_2
import org.koin.dsl.module

val facebookModule = module {
    single { e0_2.c() }

    // Factory: every injection builds a new helper, unlike the shared single above.
    factory {
        FacebookLoginHelper(
            get(),
            get()
        )
    }
}
