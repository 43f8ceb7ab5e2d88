/*
 * Hosts the data consent screen and turns its outcome into three things: a result for the caller,
 * a background work request and an analytics event. The view model holds the consent state. finish
 * reads that state to decide whether to set RESULT_OK, and onDestroy reads it again to build the
 * worker's input and to pick the tracked event. The see-more link opens a URL taken from the
 * injected ClientInfo.
 */
package com.mirelix.lavendr.ui.myprofile.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.ui.base.BaseActivity
import app.ui.ClientInfo
import com.mirelix.lavendr.worker.DataConsentWorker
import ui.myprofile.consent.DataConsentScreen
import ui.myprofile.consent.DataConsentViewModel
import app.ext.openUrl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.theme2.SurgeComposeTheme
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.work.data.buildConsentData

class DataConsentActivity : BaseActivity() {

    val consentViewModel by viewModel<DataConsentViewModel>()

    private val analytics by inject<EventTracker>()

    private val consentRepository by inject<ClientInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SurgeComposeTheme {
                DataConsentScreen(
                    viewModel = consentViewModel,
                    finish = { finish() },
                    seeMoreClick = ::seeMoreClick
                )
            }
        }

        // The view is logged only on a fresh start, so a configuration change does not log it
        // again.
        if (savedInstanceState == null)
            analytics.trackScreenView(AnalyticsEvent.ScreenView.Screen.DataConsent)
    }

    override fun onDestroy() {
        // Enqueued on every destroy that is not a configuration change, whether consent was given
        // or skipped, so the worker gets the consent state as it stands when the screen goes away.
        if (!isChangingConfigurations)
            scheduleConsentWorker()
        super.onDestroy()
    }

    override fun finish() {
        // Without consent no result is set, so the caller gets the default cancelled result.
        if (consentViewModel.isConsentGiven()) {
            setResult(RESULT_OK)
        }
        super.finish()
    }

    private fun seeMoreClick() {
        openUrl(consentRepository.getBrand())
    }

    /**
     * Consent state is read when the request is enqueued, and WorkManager runs the one-time
     * request even after this activity is gone.
     */
    private fun scheduleConsentWorker() {
        val dataConsentWorker = OneTimeWorkRequest.Builder(DataConsentWorker::class.java)
            .setInputData(
                buildConsentData(consentGiven = consentViewModel.isConsentGiven())
            )
            .build()
        WorkManager
            .getInstance(this)
            .enqueue(dataConsentWorker)
        // The event mirrors the value written into the worker's input, either given or skipped.
        analytics.trackEvent(
            if (consentViewModel.isConsentGiven()) {
                AnalyticsEvent.ConsentGivenTap
            } else {
                AnalyticsEvent.ConsentSkipTap
            }
        )
    }

    companion object {

        fun createIntent(context: Context) =
            Intent(context, DataConsentActivity::class.java)
    }
}
