package com.mirelix.lavendr

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.LavendrBackend

/** The app's own Koin resolves what the start screens ask for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LavendrApplication::class)
class StartDefinitionsTest {
    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    @Test
    fun startScreensResolve() {
        LavendrBackend.start()
        RuntimeEnvironment.getApplication().startManifestProviders()
        val koin = GlobalContext.get()
        // Welcome and sign-in, the home's tabs and paywalls, and the services the home injects.
        val names = listOf(
            "com.mirelix.lavendr.ui.onboarding.FacebookConnectViewModel", "app.facebook.FacebookLoginHelper",
            "com.mirelix.lavendr.ui.onboarding.SignUpViewModel", "com.mirelix.lavendr.ui.onboarding.OnboardingHandler",
            "app.likes.WhoLikesMeViewModel", "app.viewmodel.ConversationsViewModel", "app.feed.FeedViewModel2",
            "app.avatar.SavedDateState",
            "app.image.ImageLoader", "coil.ImageLoader", "app.camera.FaceDetector", "app.prefs.UserPreferences",
            "app.analytics.events.EventTracker", "app.ui.ClientInfo",
            "app.viewmodel.PremiumViewModel", "app.options.PremiumViewModel", "swiping.DiscoverViewModel",
            "app.talrovan.WhoLikesMeViewModel", "app.deeplink.SpecialOfferManager", "app.lorlezo.InAppNotificationHandler",
            "app.notifications.InAppNotificationScheduler", "consent.ConsentManager", "api.result.AuthSession",
        )
        val failed = names.filter { name ->
            runCatching { koin.get<Any>(Class.forName(name).kotlin) }
                .onFailure { var c: Throwable = it; while (c.cause != null) c = c.cause!!; println("$name: $c") }.isFailure
        }
        assertEquals(emptyList<String>(), failed)
    }
}
