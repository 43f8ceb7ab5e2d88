/*
 * Shows the match screen for one profile, whose name, photo, blurhash and id travel as intent
 * extras written by createIntent and read back when the view model is first requested. onCreate
 * loads a font, turns on edge-to-edge drawing and passes the view model and font to MatchScreen
 * inside the app theme. A screen-view event is logged once per fresh start.
 */
package com.mirelix.lavendr.ui.match

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import app.ui.base.BaseActivity
import com.mirelix.lavendr.R
import app.match.MatchScreen
import app.match.MatchViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.theme2.SurgeComposeTheme
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker

internal class MatchActivity : BaseActivity() {

    /**
     * Koin hands these four values to the view model's definition by position, so their order must
     * match it; a missing id arrives as -1.
     */
    override val viewModel: MatchViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(EXTRA_PROFILE_NAME),
            intent.getStringExtra(EXTRA_PROFILE_PHOTO),
            intent.getStringExtra(EXTRA_PROFILE_BLURHASH),
            intent.getLongExtra(EXTRA_PROFILE_ID, -1)
        )
    }

    private val analytics by inject<EventTracker>()

    private lateinit var customTypeface: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before setContent so the composition never reads the lateinit field
        // uninitialized.
        customTypeface = ResourcesCompat.getFont(this, R.font.custom_typeface)!!

        // Lets content draw behind the status and navigation bars, which the transparent bar
        // colours below rely on.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            SurgeComposeTheme {
                val systemBars = rememberSystemUiController()
                // Transparent system bars for the edge-to-edge content
                SideEffect {
                    systemBars.setSystemBarsColor(Color.Transparent)
                }

                // The finish callback sets RESULT_OK before closing, so the caller receives
                // success whenever the screen ends itself this way.
                MatchScreen(
                    viewModel = viewModel,
                    customTypeface = customTypeface,
                    finish = {
                        setResult(RESULT_OK)
                        finish()
                    }
                )
            }
        }

        // A null bundle means a fresh start, so recreation after a rotation does not log a second
        // view.
        if (savedInstanceState == null)
            analytics.trackScreenView(AnalyticsEvent.ScreenView.Screen.Match)
    }

    companion object {

        private const val EXTRA_PROFILE_NAME = "extra_profile_name"
        private const val EXTRA_PROFILE_PHOTO = "extra_profile_photo"
        private const val EXTRA_PROFILE_BLURHASH = "extra_profile_blurhash"
        private const val EXTRA_PROFILE_ID = "extra_profile_id"

        fun createIntent(
            context: Context,
            name: String?,
            photo: String?,
            blurhash: String?,
            id: Long
        ): Intent = Intent(context, MatchActivity::class.java).apply {
            // The keys match those read in the viewModel block; null strings are stored as extras
            // and read back as null.
            putExtra(EXTRA_PROFILE_NAME, name)
            putExtra(EXTRA_PROFILE_PHOTO, photo)
            putExtra(EXTRA_PROFILE_BLURHASH, blurhash)
            putExtra(EXTRA_PROFILE_ID, id)
        }
    }
}
