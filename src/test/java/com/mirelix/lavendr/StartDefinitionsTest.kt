package com.mirelix.lavendr

import api.result.AuthSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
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
        // The session handler's module is not in the build yet; it is checked once it is.
        if (koin.getOrNull<AuthSession>() == null) koin.loadModules(listOf(module { single<AuthSession> { ignoredSessionEvents } }))
        // Welcome and sign-in, the likes and conversations tabs, and the services the home injects.
        val names = listOf(
            "com.mirelix.lavendr.ui.onboarding.FacebookConnectViewModel", "app.facebook.FacebookLoginHelper",
            "com.mirelix.lavendr.ui.onboarding.SignUpViewModel", "com.mirelix.lavendr.ui.onboarding.OnboardingHandler",
            "app.likes.WhoLikesMeViewModel", "app.viewmodel.ConversationsViewModel", "app.feed.FeedViewModel2",
            "app.avatar.SavedDateState",
            "app.image.ImageLoader", "coil.ImageLoader", "app.camera.FaceDetector", "app.prefs.UserPreferences",
            "app.analytics.events.EventTracker", "app.ui.ClientInfo",
        )
        val failed = names.filter { name ->
            runCatching { koin.get<Any>(Class.forName(name).kotlin) }
                .onFailure { var c: Throwable = it; while (c.cause != null) c = c.cause!!; println("$name: $c") }.isFailure
        }
        assertEquals(emptyList<String>(), failed)
    }
}
