package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.MyProfileApi
import app.account.NetworkBoundResource
import app.core.AppConfig
import app.executors.AppExecutors
import app.prefs.PricingPreferences
import app.prefs.UserPreferences
import app.prefs.createPreferences
import app.remoteconfig.AppRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selvevan.core.remoteconfig.model.BannerPlacement
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import logging.RemoteLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.coroutines.Continuation

/**
 * The main screen's view model shows banner ads to free users only.
 */
@RunWith(RobolectricTestRunner::class)
class MainViewModelBannerTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** A repository with no data: suspend calls fail, live data and flows stay empty. */
    private inline fun <reified T> empty(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        when {
            args?.lastOrNull() is Continuation<*> -> throw IllegalStateException("no data")
            LiveData::class.java.isAssignableFrom(method.returnType) -> MutableLiveData<Any>()
            Flow::class.java.isAssignableFrom(method.returnType) -> emptyFlow<Any>()
            method.returnType == NetworkBoundResource::class.java -> NetworkBoundResource<Any, Any>(
                saveCallResult = {}, shouldFetch = { false }, loadFromDb = { flowOf(null) },
                createCall = { throw IllegalStateException("no data") })
            else -> null
        }
    } as T

    @Test
    fun bannerIsHiddenForPremiumUsersOnly() {
        val app = RuntimeEnvironment.getApplication()
        val clientInfo = AppConfig()
        val cleaner = app.createPreferences()
        val prefs = UserPreferences(cleaner, clientInfo)
        val direct = Executor { it.run() }
        val viewModel = PremiumViewModel(
            prefs, AppExecutors(direct, direct, direct), empty(), empty(), clientInfo, empty(), empty(),
            AppRemoteConfig(FirebaseRemoteConfig.getInstance(), clientInfo), empty(), empty<MyProfileApi>(),
            empty(), empty(), empty(), empty(), empty(), PricingPreferences(cleaner),
            RemoteLogger(emptyList(), empty(), clientInfo)
        )
        val placement = BannerPlacement.values().first { it != BannerPlacement.None }

        viewModel.setBanner(BannerInfo(placement))
        assertEquals(placement, viewModel.bannerState.value.placement)

        prefs.setPremium(true)
        viewModel.setBanner(BannerInfo(placement))
        assertEquals(BannerPlacement.None, viewModel.bannerState.value.placement)
    }
}
