/*
 * Runs a step-by-step onboarding and signup flow. It keeps an ordered list of screens and an index
 * into that list, and exposes form input, progress and the active screen through formStateFlow. At
 * startup the list is built either from the entry type plus screens turned on by remote config, or
 * from a list saved in preferences. goNext and goBack move the index, log an analytics event and
 * save progress after each move. register sends the collected form data, signs in to Firebase and
 * registers the messaging token, then advances on success or publishes an error through
 * errorStateFlow.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.account.AuthApi
import app.account.MyProfileApi
import app.account.NotificationApi
import app.account.PhotoOrderApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.core.ApiResult
import app.ext.awaitToken
import app.ext.produceActions
import app.prefs.DateParser
import app.prefs.Hasher
import app.prefs.UserPreferences
import app.prefs.Validator
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import app.ui.components.formatDate
import app.prefs.onboardingProgress
import app.prefs.setOnboardingProgress
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.entity.RegistrationSendEntity
import com.mirelix.lavendr.entity.notifications.NotificationToken
import com.selvevan.core.network.error.toErrorType
import logging.RemoteLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import onboarding.OnboardingType as OnboardingEntryPoint
import ui.onboarding.guide.OnboardingScreen
import ui.onboarding.guide.OnboardingGuideViewState
import ui.onboarding.guide.PhotoViewItem
import java.util.Date
import java.util.Locale

class OnboardingViewModel(
    notificationsGranted: Boolean,
    private val onboardingType: OnboardingEntryPoint,
    private val membership: MembershipEntity?,
    private val authRepository: AuthApi,
    private val myPhotosRepository: PhotoOrderApi,
    private val firebaseAuthRepository: NotificationApi,
    private val firebaseAuth: FirebaseAuth,
    private val firebaseMessaging: FirebaseMessaging,
    private val myProfileRepository: MyProfileApi,
    private val validators: Validator,
    private val remoteLogger: RemoteLogger,
    private val eventTracker: EventTracker,
    private val remoteConfig: AppRemoteConfig,
    private val preferences: UserPreferences
) : BaseViewModel() {

    /**
     * Profile stream created with the view model's scope; register calls refresh on it after a
     * successful signup so the profile is loaded for the new account.
     */
    val profileStream = myProfileRepository.myProfile(true, viewModelScope)

    val profileValues = profileStream.state

    /**
     * Holds the last registration failure until clearErrorState sets it back to null.
     */
    private val errorState = MutableStateFlow<RegistrationResult?>(null)
    val errorStateFlow = errorState.asStateFlow()

    /**
     * Ordered screens of this run. It starts from the entry type or from saved progress, and later
     * steps may append to it, for example the email verification step after registration.
     */
    private val screens = mutableListOf<OnboardingScreen>()
    private val currentScreen: OnboardingScreen
        get() = screens[currentIndex]
    var isDirty: Boolean = false
    private var currentIndex = 0
    private val hasPrevious: Boolean
        get() = currentIndex > 0
    /**
     * True while the index has a later screen; at the last index goNext clears currentScreen
     * instead of moving.
     */
    private val hasNext: Boolean
        get() = currentIndex + 1 < screens.size
    val lastScreen: OnboardingScreen
        get() = screens.last()

    /**
     * Assigned in init rather than here, because the starting screen depends on the entry type and
     * on saved preferences.
     */
    private val formState: MutableStateFlow<OnboardingGuideViewState>
    val formStateFlow: StateFlow<OnboardingGuideViewState>

    /**
     * Fraction of the flow reached, counting the current screen; with 5 screens at index 2 this
     * gives 3 / 5 = 0.6.
     */
    private fun computeProgress() = ((currentIndex + 1).toFloat() / screens.size)

    /**
     * Appends the verification screen at the end of the list, so it is reached only after the
     * screens already queued.
     */
    private fun addVerificationStepIfNeeded(entity: MembershipEntity) {
        if (entity.isEmailVerificationRequired && remoteConfig.isOnboardingEmailVerifEnabled) {
            screens.add(OnboardingScreen.EmailVerificaiton)
        }
    }

    /**
     * Replaces the startup screen list with the saved one and points the index at the saved active
     * screen. The saved text is then loaded back into the form with each cursor placed at the end.
     */
    private fun restoreProgress() {
        preferences.onboardingProgress?.run {
            this@OnboardingViewModel.screens.addAll(this.screens)
            currentIndex = this@OnboardingViewModel.screens.indexOf(activeScreen)

            formState.update {
                it.copy(
                    currentScreen = activeScreen,
                    progress = computeProgress(),
                    email = toTextFieldValue(email),
                    password = toTextFieldValue(password),
                    name = toTextFieldValue(name),
                    birthdayString = birthday?.formatDate(daysFirst).orEmpty(),
                    birthday = birthday,
                    daysFirst = daysFirst,
                    about = toTextFieldValue(about)
                )
            }
        }
    }

    /**
     * Facebook onboarding never saves progress. When no screen is active, null is stored, which
     * clears any saved progress.
     */
    private fun saveProgress() {
        if (onboardingType == OnboardingEntryPoint.FACEBOOK) return

        val progress = formState.value
        // The typed password is not saved; only the other fields, the screen list and the active
        // screen go to preferences.
        val data = if (progress.currentScreen != null) OnboardingProgress(
            email = progress.email.text,
            password = "",
            name = progress.name.text,
            birthday = progress.birthday,
            about = progress.about.text,
            daysFirst = progress.daysFirst,
            screens = screens,
            activeScreen = progress.currentScreen
        ) else null

        preferences.setOnboardingProgress(data)
    }

    /**
     * Puts the cursor after the last character; null becomes empty text with the cursor at 0.
     */
    private fun toTextFieldValue(value: String?) = TextFieldValue(
        text = value.orEmpty(),
        selection = TextRange(value?.length ?: 0)
    )

    /**
     * Called by goNext. It sends the matching NextTap event, and screens with no mapping send
     * nothing.
     */
    private fun trackStepStarted(step: OnboardingScreen) {
        when (step) {
            OnboardingScreen.Email -> AnalyticsEvent.SignupEmailNextTap
            OnboardingScreen.Password -> AnalyticsEvent.SignupPasswordNextTap
            OnboardingScreen.Name -> AnalyticsEvent.SignupNameNextTap
            OnboardingScreen.Birthday -> AnalyticsEvent.SignupBirthdayNextTap
            else -> null
        }?.run { eventTracker.track(this) }
    }

    /**
     * Called by goBack. It sends the matching BackTap event, and screens with no mapping send
     * nothing.
     */
    private fun trackStepCompleted(step: OnboardingScreen) {
        when (step) {
            OnboardingScreen.Email -> AnalyticsEvent.SignupEmailBackTap
            OnboardingScreen.Password -> AnalyticsEvent.SignupPasswordBackTap
            OnboardingScreen.Name -> AnalyticsEvent.SignupNameBackTap
            OnboardingScreen.Birthday -> AnalyticsEvent.SignupBirthdayBackTap
            else -> null
        }?.run { eventTracker.track(this) }
    }

    /**
     * Adds screens after the entry type's own screens, in this order: Photo, About, Notifications.
     */
    private fun buildScreenList(notificationsGranted: Boolean) {
        if (onboardingType == OnboardingEntryPoint.FACEBOOK) {
            // Only Facebook onboarding with a known membership that has no photo gets the Photo
            // step; a null membership skips it.
            membership?.takeIf { !it.hasPhoto }?.run {
                screens.add(OnboardingScreen.Photo)
            }
        }

        if (remoteConfig.isOnboardingBioEnabled) {
            screens.add(OnboardingScreen.About)
        }
        if (!notificationsGranted && remoteConfig.isOnboardingNotifPermissionEnabled) {
            screens.add(OnboardingScreen.Notifications)
        }
    }

    /**
     * The event for the screen being left is logged before the index changes.
     */
    fun goNext() {
        trackStepStarted(currentScreen)
        formState.update {
            // On the last screen the index stays the same and currentScreen becomes null.
            // saveProgress then clears the stored progress.
            val screen = if (hasNext) {
                currentIndex += 1
                currentScreen
            } else null

            it.copy(
                currentScreen = screen,
                navigateBack = false,
                progress = computeProgress()
            )
        }
        saveProgress()
    }

    fun updateAbout(about: TextFieldValue) {
        formState.update {
            it.copy(
                about = about
            )
        }
    }

    fun updateDateString(dateString: String) {
        formState.update {
            it.copy(
                birthdayString = dateString
            )
        }
    }

    fun updateBirthDate(date: Date?) {
        formState.update {
            it.copy(
                birthday = date
            )
        }
    }

    /**
     * Stores the input first so the form keeps the text even when it is invalid. Returns a string
     * resource id for the error, or null when valid; the empty check comes before the validator.
     */
    fun validateEmail(email: TextFieldValue): Int? {
        formState.update {
            it.copy(
                email = email
            )
        }
        val error = when {
            email.text.isEmpty() -> R.string.error_email_required
            !validators.isValidEmail(email.text) -> R.string.error_email_invalid
            else -> null
        }
        return error
    }

    fun updateName(name: TextFieldValue) {
        formState.update {
            it.copy(
                name = name
            )
        }
    }

    /**
     * Same pattern as validateEmail: the value is stored, then an error resource id or null is
     * returned.
     */
    fun validatePassword(password: TextFieldValue): Int? {
        formState.update {
            it.copy(
                password = password
            )
        }
        val error = when {
            password.text.isEmpty() -> R.string.error_password_required
            !validators.isValidPassword(password.text) -> R.string.error_password_invalid
            else -> null
        }
        return error
    }

    /**
     * The item leaves the list at once, without waiting for the delete request; the request's
     * result is not used.
     */
    fun deletePhoto(photo: PhotoViewItem) {
        viewModelScope.launch {
            myPhotosRepository.deletePhoto(photo.photo)
        }
        formState.update {
            it.copy(
                photos = it.photos.filter { viewItem -> viewItem.photoId != photo.photoId }
            )
        }
    }

    /**
     * After a 2000 ms delay, replaces the item with the same photoId by its nextAttempt() value;
     * other items are unchanged.
     */
    fun updatePhoto(photoView: PhotoViewItem) {
        viewModelScope.launch {
            delay(2000)
            formState.update {
                it.copy(
                    photos = it.photos.map { viewItem ->
                        if (viewItem.photoId == photoView.photoId) {
                            viewItem.nextAttempt()
                        } else viewItem
                    }
                )
            }
        }
    }

    fun goBack() {
        // The back event is logged even when the move below is refused.
        trackStepCompleted(currentScreen)

        if (onboardingType != OnboardingEntryPoint.FACEBOOK) {
            // Outside Facebook onboarding, the Photo screen cannot be left backwards.
            if (currentScreen == OnboardingScreen.Photo) return
        }
        formState.update {
            // On the first screen the index stays at 0 and currentScreen becomes null with
            // navigateBack set. saveProgress then clears the stored progress.
            val screen = if (hasPrevious) {
                currentIndex -= 1
                currentScreen
            } else null

            it.copy(
                currentScreen = screen,
                navigateBack = true,
                progress = computeProgress()
            )
        }
        saveProgress()
    }

    fun register(deviceId: String) {
        // Uses the form as it is at the time of the call; later edits do not reach this request.
        val formData = formStateFlow.value

        val registrationEntity = RegistrationSendEntity(
            email = formData.email.text,
            password = formData.password.text,
            birthday = formData.birthday?.let { DateParser.format(it) }.orEmpty(),
            name = formData.name.text,
            locale = Locale.getDefault().toString(),
            device = "Android",
            deviceId = deviceId,
            sig = Hasher.createSignature(
                formData.email.text,
                formData.password.text,
                formData.name.text
            ).orEmpty()
        )

        formState.update { it.copy(loading = true) }
        viewModelScope.launch {
            // Registers the account, then signs in to Firebase and sends the FCM token
            produceActions {
                // The Firebase sign-in and token registration run inside also, so the registration
                // response is returned as it is. A failed token send is only logged and does not
                // change the outcome.
                val response = authRepository.register(registrationEntity).also {
                    val firebaseTokenResponse = firebaseAuthRepository.clearNotifications()
                    firebaseAuth.signInWithCustomToken(firebaseTokenResponse.token)
                    val token = firebaseMessaging.awaitToken()
                    val sendToken = firebaseAuthRepository.registerToken(
                        NotificationToken(deviceId, token)
                    )
                    if (sendToken.isSuccessful) {
                        Logger.i("FCM token sent")
                    } else {
                        Logger.e("Send FCM token failed")
                    }
                }
                response
            }.consumeEach {
                if (it is ApiResult.SuccessResult) {
                    val data = it.responseData
                    // The user id is passed to analytics and remote logging only when the server
                    // returns a positive id.
                    if (data.id > 0) {
                        eventTracker.setUserId(data.id.toString())
                        remoteLogger.setUserId(data.id)
                    }
                    // The verification step must be appended before goNext, so that hasNext can
                    // see it when registration happens on the last screen.
                    addVerificationStepIfNeeded(data)
                    profileStream.refresh()
                    goNext()
                    formState.update { it.copy(loading = false) }
                }
                if (it is ApiResult.ErrorResult) {
                    val error = it.error
                    handleRequestError()
                    errorState.update {
                        // The mapped error type can be null when the response has no error detail.
                        RegistrationResult.RegistrationError(error?.error?.detail?.toErrorType())
                    }
                    formState.update { it.copy(loading = false) }
                }
            }
        }
    }

    /**
     * Only sets daysFirst, the date-order flag used when formatting the birthday string.
     */
    fun setLoading(birthFirst: Boolean) {
        formState.update { it.copy(daysFirst = birthFirst) }
    }

    /**
     * Shows or hides the face picture dialog.
     */
    fun setAgreed(value: Boolean) {
        formState.update { it.copy(facePicDialogShow = value) }
    }

    /**
     * Passing false also marks the gift as pending in preferences and moves to the next screen.
     */
    fun setStepCompleted(result: Boolean) {
        formState.update {
            it.copy(
                giftDialogShow = result,
                giftDialogEnabled = result
            )
        }
        if (!result) {
            preferences.setOnboardingGiftPending(true)
            goNext()
        }
    }

    fun setPhotos(photos: List<PhotoViewItem>) {
        formState.update { it.copy(photos = photos) }
    }

    /**
     * Fills name and birthday only when they are still empty, so values the user already entered
     * are never overwritten.
     */
    fun prefillBirthDate(name: String?, date: Date?, birthFirst: Boolean) {
        if (formState.value.name.text.isEmpty() && name != null) {
            formState.update { it.copy(name = TextFieldValue(name, TextRange(name.length))) }
        }
        if (formState.value.birthday == null && date != null) {
            val dateString = date.formatDate(birthFirst)
            formState.update { it.copy(birthdayString = dateString, birthday = date) }
        }
    }

    fun clearErrorState() {
        errorState.update { null }
    }

    init {
        // Starts on the entry type's first screen; if that type has no screens, the saved active
        // screen is used instead.
        val startScreen = onboardingType.screens.firstOrNull() ?: preferences.onboardingProgress?.let {
            it.activeScreen
        }
        formState = MutableStateFlow(
            OnboardingGuideViewState(
                currentScreen = startScreen,
                onboardingType = onboardingType,
                giftDialogEnabled = onboardingType == OnboardingEntryPoint.SIGNUP
            )
        )
        formStateFlow = formState.asStateFlow()
        // formState is assigned above, so it already exists when restoreProgress updates it.
        // Restored runs take their screen list only from preferences; all other runs build it
        // here.
        if (onboardingType == OnboardingEntryPoint.IN_PROGRESS) restoreProgress()
        else {
            screens.addAll(onboardingType.screens)
            buildScreenList(notificationsGranted)
        }
    }
}
