package app.remoteconfig

import android.os.Looper
import app.core.AppConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mirelix.lavendr.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppRemoteConfigTest {
    private val firebaseConfig = FirebaseRemoteConfig.getInstance()

    @Before fun setUp() {
        firebaseConfig.publish(emptyMap())
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    @After fun tearDown() = stopKoin()

    @Test fun defaultsComeFromTheXml() {
        val config = AppRemoteConfig(firebaseConfig, AppConfig())
        assertTrue(config.isAdsEnabled)
        assertEquals(18L, config.minimumAge)
        assertEquals(listOf(24, 72, 168), config.delayedNotifications.map { it.delay })
        assertEquals("applovin-native-unit", config.appLovinAdConfig.unitId)
        assertFalse(config.dynamicPricingConfig.isDynamicPricingEnabled())
        assertEquals(emptyList<Long>(), config.updateInAppRequired)
    }

    @Test fun fetchedValuesOverrideDefaults() {
        val config = AppRemoteConfig(firebaseConfig, AppConfig())
        firebaseConfig.publish(mapOf("android_ads_enabled" to "false", "android_update_in_app_required" to "12;13;x"))
        config.fetchRemoteConfig()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(config.isConfigLoaded)
        assertFalse(config.isAdsEnabled)
        assertEquals(listOf(12L, 13L), config.updateInAppRequired)
        assertEquals(18L, config.minimumAge)
    }
}
