package com.mirelix.lavendr.ui.verification

import app.model2.FaceCheckResult
import com.mirelix.lavendr.R
import com.mirelix.lavendr.tapText
import com.mirelix.lavendr.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The required-verification screen as the home opens it for a rejected photo: the reason, then on to verifying. */
@RunWith(RobolectricTestRunner::class)
class RequiredVerificationTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theReasonShowsAndVerifyOpensTheVerificationScreen() {
        val screen = Robolectric.buildActivity(
            RequiredVerificationActivity::class.java,
            RequiredVerificationActivity.createIntent(app, FaceCheckResult.WRONG_GESTURE)
        ).setup().get()
        val root = screen.window.decorView
        assertTrue(app.getString(FaceCheckResult.WRONG_GESTURE.labelResId) in root.visibleTexts())

        assertTrue(root.tapText(app.getString(R.string.required_verification_verify)))
        val next = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(ProfileVerificationActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("extra_show_filter_info", false))
    }
}
