package app.prefs

import org.robolectric.RuntimeEnvironment
import app.core.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {
    private lateinit var cleaner: PrefsCleaner
    private lateinit var prefs: UserPreferences

    @Before fun setUp() {
        cleaner = RuntimeEnvironment.getApplication().createPreferences()
        // The Application's start may already have written the session count and install date.
        cleaner.prefs.edit().clear().commit()
        prefs = UserPreferences(cleaner, AppConfig())
    }

    @After fun tearDown() = stopKoin()

    @Test fun freshInstallDefaults() {
        assertFalse(prefs.hasAccessToken())
        assertFalse(prefs.isPremium)
        assertEquals(-1L, prefs.premiumExpiration)
        assertTrue(prefs.isMetric)
        assertTrue(prefs.isPushNotificationsEnabled)
        assertEquals(AppConfig().minAge, prefs.filterAgeBottom)
        assertEquals(AppConfig().maxWeight, prefs.filterWeightMax) // no filter saved: the whole range
        assertFalse(prefs.hasValidTravelLocation())
        assertNull(prefs.installDate)
        assertEquals(prefs.deviceId, UserPreferences(cleaner, AppConfig()).deviceId)
    }

    @Test fun sessionsWithPremiumCountOnlyWhilePremium() {
        prefs.incrementSessionCount()
        prefs.isPremium = true
        prefs.incrementSessionCount()
        prefs.incrementSessionCount()
        assertEquals(3, prefs.sessionCount2)
        assertEquals(2, prefs.sessionCountWithPremium2)
    }

    @Test fun premiumIsActiveUntilItsExpiry() {
        prefs.isPremium = true
        assertTrue(prefs.isPremiumActive())
        prefs.setPremiumExpiration(System.currentTimeMillis() - 1_000)
        assertFalse(prefs.isPremiumActive())
        prefs.setPremiumExpiration(System.currentTimeMillis() + 60_000)
        assertTrue(prefs.isPremiumActive())
        // PricingPreferences reads the same flag.
        assertTrue(cleaner.prefs.getBoolean("premium", false))
    }

    @Test fun travelLocationIsValidOnlyWithBothCoordinates() {
        prefs.travelLat = 52.5
        assertFalse(prefs.hasValidTravelLocation)
        prefs.travelLon = 13.4
        assertTrue(prefs.hasValidTravelLocation)
    }

    @Test fun roleEditingFollowsDataConsent() {
        assertFalse(prefs.isMyRoleEnabled())
        prefs.setDataConsentGiven(true)
        assertTrue(prefs.isMyRoleEnabled())
    }

    @Test fun clearKeepsConsentKeys() {
        prefs.setAccessToken("token")
        cleaner.prefs.edit().putString("IABTCF_TCString", "consent").commit()
        prefs.clear()
        assertFalse(prefs.hasAccessToken())
        assertEquals("consent", cleaner.prefs.getString("IABTCF_TCString", null))
    }
}
