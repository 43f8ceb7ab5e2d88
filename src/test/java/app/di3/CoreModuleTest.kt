package app.di3

import api.result.TokenStore
import app.prefs.UserPreferences
import app.ui.ClientInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreModuleTest {
    @After fun tearDown() = stopKoin()

    @Test fun storedSessionTokenIsTheOneRequestsCarry() {
        stopKoin() // the Application may have started Koin with the full module list
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(coreModule)
        }.koin
        val preferences = koin.get<UserPreferences>()
        preferences.setAccessToken("token-1")
        assertEquals("token-1", koin.get<TokenStore>().getAccessToken())
        assertTrue(koin.get<ClientInfo>().getSource().startsWith("http://"))
    }
}
