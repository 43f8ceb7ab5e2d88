/*
 * Runs an identity check in a WebView inside a Compose screen whose state comes from
 * KoreaIdentityViewModel.viewState. Tapping verify moves the view model to the Web step and raises
 * a loading flag. VerificationWebViewClient then raises and clears that flag as pages load, and
 * asks the view model to start verification when a finished page's URL contains apiConfig.appName.
 * Two LaunchedEffects act on the resulting state: success opens MainActivity, and reaching the
 * Underage step logs a screen view and calls LogoutManager.logout.
 */
package com.mirelix.lavendr.ui.verification.korea

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.auth.LogoutManager
import app.ext.getAndroidId
import app.calnelin.KoreaIdentityVerificationScreen
import app.calnelin.KoreaIdentityViewModel
import app.calnelin.OnboardingStep
import app.prefs.UserPreferences
import app.theme2.SurgeComposeTheme
import app.ui.ClientInfo
import app.ui.base.BaseActivity
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class KoreaIdentityVerificationActivity : BaseActivity() {

    val verificationViewModel by viewModel<KoreaIdentityViewModel>()
    private val apiConfig: ClientInfo by inject()
    private val session: UserPreferences by inject()
    private val repository: LogoutManager by inject()
    private val analytics: EventTracker by inject()

    /**
     * apiConfig.sessionId is the prefix, and the device id and access token are appended unencoded
     * as query parameters. The call sits inside setContent, so the string is rebuilt on every
     * recomposition.
     */
    private fun buildVerificationUrl(): String {
        return apiConfig.sessionId + "/verifications/korea?device_id=" + getAndroidId() + "&access_token=" + session.accessToken
    }

    /**
     * Launches LogoutManager.logout with this activity in lifecycleScope, so the call is cancelled
     * if the activity is destroyed before it completes.
     */
    private fun startVerification() {
        lifecycleScope.launch {
            repository.logout(this@KoreaIdentityVerificationActivity)
        }
    }

    /**
     * Finishing here drops this screen from the back stack, so Back from MainActivity does not
     * return to verification.
     */
    private fun openMainScreen() {
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    private fun onUnderageClose() {
        finish()
    }

    /**
     * Public so it can be passed as a function reference to the screen. The subject joins a string
     * resource with " #" and the user id, e.g. "<w3 text> #42".
     */
    fun contactSupportClick() {
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(apiConfig.email))
            putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.w3) + " #" + session.userId)
            putExtra(Intent.EXTRA_TEXT, "\n\n\nLumen, Android, User ID: " + session.userId)
        }
        startActivity(Intent.createChooser(emailIntent, ""))
    }

    /**
     * A single client is created with the activity and reused across recompositions. It is an
     * inner class so it can reach verificationViewModel and apiConfig.
     */
    private val webViewClient: WebViewClient = VerificationWebViewClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.trackScreenView(AnalyticsEvent.ScreenView.Screen.AgeVerificationVerifyAge)

        setContent {
            SurgeComposeTheme {
                val collectAsState = verificationViewModel.viewState.collectAsState()

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

                    KoreaIdentityVerificationScreen.showVerificationScreen(
                        viewState = collectAsState.value,
                        webClient = webViewClient,
                        verificationUrl = buildVerificationUrl(),
                        onVerifyClick = {
                            verificationViewModel.navigateTo(OnboardingStep.Web)
                            verificationViewModel.setWebLoading(true)
                            analytics.trackEvent(AnalyticsEvent.AgeVerificationVerifyAgeTap)
                        },
                        contactSupport = ::contactSupportClick,
                        onRetryClick = { verificationViewModel.navigateTo(OnboardingStep.Intro) },
                        onUnderageClose = { onUnderageClose() }
                    )

                    // The spinner is declared after the screen inside the Box, so it draws on top
                    // of it, centered, while webLoading is true.
                    if (collectAsState.value.webLoading) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }

                // Keyed on the flag, so the effect restarts whenever the flag changes. The inner
                // check ignores a change back to false, and an initial true still triggers
                // navigation.
                LaunchedEffect(collectAsState.value.verificationSuccessful) {
                    if (collectAsState.value.verificationSuccessful) {
                        openMainScreen()
                    }
                }

                // Keyed on screen, so the analytics event and logout run once per entry into
                // Underage, not on every recomposition. They run again if the activity is
                // recreated while in that state.
                LaunchedEffect(collectAsState.value.screen) {
                    if (collectAsState.value.screen == OnboardingStep.Underage) {
                        analytics.trackScreenView(AnalyticsEvent.ScreenView.Screen.AgeVerificationUnderageError)
                        startVerification()
                    }
                }
            }
        }
    }

    inner class VerificationWebViewClient : WebViewClient() {
        /**
         * Fires for each navigation, including redirects, so the loading flag is raised again for
         * every page.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            verificationViewModel.setWebLoading(true)
        }

        /**
         * Both onReceivedError overloads are overridden, so whichever one the WebView calls, an
         * error clears the loading flag.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            verificationViewModel.setWebLoading(false)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            verificationViewModel.setWebLoading(false)
        }

        /**
         * A null url fails the contains check and does not start verification. Loading is cleared
         * afterwards in either case.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url?.contains(apiConfig.appName) == true) {
                verificationViewModel.startVerification()
            }

            verificationViewModel.setWebLoading(false)
        }
    }

    companion object {
        /**
         * Builds the explicit Intent other screens use to open this activity.
         */
        fun createIntent(context: Context) = Intent(context, KoreaIdentityVerificationActivity::class.java)
    }
}
