package app.analytics.events

import app.debug.LogEvent
import app.debug.LogSource
import app.di3.LoggingModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {
    @After fun tearDown() = stopKoin()

    @Test fun trackedEventsReachTheDebugLog() {
        stopKoin() // the Application may have started Koin with the full module list
        val koin = startKoin { modules(LoggingModule.getModule()) }.koin
        val tracker = koin.get<EventTracker>()
        tracker.trackScreen(AnalyticsEvent.ScreenView.Screen.Settings)
        tracker.track(AnalyticsEvent.ChatDetailDelete)
        tracker.track(AnalyticsEvent.OnboardingEmailVerifPageViewed(24))

        val log = koin.get<LogSource>(named("debugToolLogsConsumer")).events
        assertEquals(listOf("settings", "chat_detail_delete", "onboarding_email_verif_page_viewed"), log.map { it.text })
        assertTrue(log[0] is LogEvent.ScreenEvent)
    }
}
