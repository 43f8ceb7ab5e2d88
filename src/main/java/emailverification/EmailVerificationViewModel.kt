/*
 * Drives an email-verification screen: it holds view state in a StateFlow seeded from the stored
 * email and entry point, and sends verification emails through VerificationApi. A resend is
 * allowed only once a cooldown has passed since the last recorded send date; otherwise the verify
 * action shows a limit dialog. Each SuccessResult records a new send date, which gates the next
 * attempt.
 */
package emailverification

import androidx.lifecycle.viewModelScope
import app.account.VerificationApi
import app.analytics.events.AnalyticsEvent.ChatEmailVerificationResendTap
import app.analytics.events.AnalyticsEvent.OnboardingEmailVerificationResendTap
import app.analytics.events.AnalyticsEvent.SettingsEmailVerificationResendTap
import app.analytics.events.AnalyticsEvent.SwipingEmailVerificationResendTap
import app.analytics.events.EventTracker
import app.core.ApiResult
import app.ext.produceActions
import app.prefs.UserPreferences
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import emailverification.FeedbackEntryPoint.CHAT
import emailverification.FeedbackEntryPoint.ONBOARDING
import emailverification.FeedbackEntryPoint.POWER_MESSAGE
import emailverification.FeedbackEntryPoint.SETTINGS
import java.util.Date
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger

class EmailVerificationViewModel(
    val origin: FeedbackEntryPoint,
    private val preferences: UserPreferences,
    private val properties: ClientInfo,
    private val verificationRepository: VerificationApi,
    private val eventTracker: EventTracker
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(
        EmailVerificationViewState(
            email = preferences.userEmail2.orEmpty(),
            origin = origin
        )
    )
    val state = mutableState.asStateFlow()

    /**
     * Every entry point except ONBOARDING sends an email as soon as the view model is created,
     * without checking the cooldown.
     */
    init {
        if (origin != ONBOARDING) {
            sendVerificationEmail()
        }
    }

    fun clearEvent() = mutableState.update { it.copy(event = null) }

    fun dismissLimitDialog() = mutableState.update { it.copy(showLimitReachedDialog = false) }

    /**
     * Reloads the email from preferences, then resends only if the cooldown has passed.
     */
    fun refreshEmail() {
        mutableState.update { it.copy(email = preferences.userEmail2.orEmpty()) }
        if (isCooldownExpired()) {
            sendVerificationEmail()
        }
    }

    fun onVerifyClicked() = with(mutableState) {
        // The tap is tracked before the cooldown check, so it is counted even when the limit
        // dialog is shown.
        trackOriginEvent()
        if (isCooldownExpired()) {
            sendVerificationEmail()
            // The event is set as soon as the send is launched; the send's outcome never changes
            // this event.
            update { it.copy(event = EmailVerificationEvent.EmailVerificationEventNone) }
        } else {
            update { it.copy(showLimitReachedDialog = true) }
        }
    }

    /**
     * True when no send date is stored, or when now is later than the send time plus
     * properties.expiresAt; e.g. sent at 1000 ms with expiresAt 60000 allows a resend after 61000
     * ms.
     */
    private fun isCooldownExpired() =
        preferences.emailVerificationSentDate?.let { date ->
            System.currentTimeMillis() > date.time + properties.expiresAt
        } ?: true

    fun sendVerificationEmail() {
        viewModelScope.launch {
            produceActions { verificationRepository.fetchVerificationStatus() }.consumeEach { result ->
                when (result) {
                    is ApiResult.SuccessResult -> result.responseData.apply {
                        // The date is saved for any SuccessResult, even when isSuccessful is
                        // false, so a failed send still starts the cooldown.
                        preferences.emailVerificationSentDate = Date()
                        if (!isSuccessful) {
                            Logger.instance.log("Email verification sending error: $this")
                        }
                    }

                    is ApiResult.ErrorResult -> {
                        Logger.instance.log("Email verification sending error: ${result.error}")
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun trackOriginEvent() = eventTracker.track(
        when (origin) {
            POWER_MESSAGE -> SwipingEmailVerificationResendTap
            CHAT -> ChatEmailVerificationResendTap
            ONBOARDING -> OnboardingEmailVerificationResendTap
            SETTINGS -> SettingsEmailVerificationResendTap
        }
    )
}
