/*
 * Hosts the step-by-step onboarding screen and wires each user action to the view models,
 * analytics, work requests and other activities. OnboardingViewModel owns the form state and the
 * current step, and EmailVerificationViewModel owns the verification step. Photo uploads run
 * through the image picker, then PhotoUploadActivity, then a profile refresh, and the refreshed
 * profile is collected back into the form. Field edits are saved in the background through
 * WorkManager. Registration errors and in-app profile events are collected from flows while the
 * activity is started.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.ui.base.BaseActivity
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.entity.UpdateProfileEntity
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailActivity
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import com.mirelix.lavendr.worker.ProfileUpdateWorker
import com.selvevan.core.network.error.ErrorEntityType
import dialog.showListDialog
import emailverification.FeedbackEntryPoint
import emailverification.EmailVerificationViewModel
import app.ext.getAndroidId
import app.ext.openEmailApp
import app.ui.putEnumExtra
import app.ui.registerOkResultLauncher
import app.image.ImagePicker
import app.notifications.ProfileEvent
import kotlinx.coroutines.launch
import onboarding.OnboardingType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.lorlezo.InAppNotificationHandler
import app.prefs.DateParser
import app.prefs.UserPreferences
import app.prefs.Validator
import app.prefs.isNotificationPermanentlyDenied
import api.result.ResourceStatus
import app.theme2.SurgeComposeTheme
import app.work.data.buildUpdateProfileData
import ui.onboarding.guide.BirthdayActions
import ui.onboarding.guide.EmailVerificationActions
import ui.onboarding.guide.OnboardingGuideContent
import ui.onboarding.guide.OnboardingScreen
import ui.onboarding.guide.PhotoActions
import ui.onboarding.guide.PhotoViewItem
import ui.onboarding.guide.TrackingEvents
import ui.onboarding.guide.UpdateActions
import java.util.Date

/**
 * The sign-up and profile-completion guide: one step a screen (e-mail, password, name, birthday,
 * photos, about, notifications, e-mail verification), with the gift and face-photo dialogs.
 */
class OnboardingGuideActivity : BaseActivity() {

    /**
     * Arguments go to the view model by position: notifications-enabled first, then the onboarding
     * type, then the membership extra (null when createIntent was given none).
     */
    override val viewModel: OnboardingViewModel by viewModel {
        // The onboarding type is passed as its ordinal; a missing extra means sign-up.
        val typeIndex = intent.getIntExtra("extra_onboarding_type", -1)
        // An index past the end of OnboardingType.values() would throw here.
        val onboardingType = if (typeIndex >= 0) OnboardingType.values()[typeIndex] else OnboardingType.SIGNUP
        parametersOf(
            NotificationManagerCompat.from(this).areNotificationsEnabled(),
            onboardingType,
            intent.getParcelableExtra<MembershipEntity>("extra_facebook_membership"),
        )
    }
    private val emailVerificationViewModel: EmailVerificationViewModel by viewModel {
        parametersOf(FeedbackEntryPoint.ONBOARDING)
    }

    /**
     * These dependencies are injected lazily, so each is resolved on first use rather than at
     * construction.
     */
    private val analytics: EventTracker by inject()
    private val sessionStore: Validator by inject()
    private val notificationHandler: InAppNotificationHandler by inject()
    private val userSession: UserPreferences by inject()
    /**
     * Resolved eagerly while the activity is being constructed. The callback only reads
     * photoUploadLauncher when a picture has been picked, which is after all properties are
     * initialised, even though that launcher is declared below. The picked uri, which may be null,
     * is forwarded and the boolean is ignored.
     */
    private val permissionChecker: ImagePicker = get {
        parametersOf(this, { uri: Uri?, _: Boolean ->
            photoUploadLauncher.launch(PhotoUploadActivity.newIntent(this@OnboardingGuideActivity, uri, isOnboarding = true))
        })
    }

    /**
     * Set by the photo chooser just before the camera or gallery opens. It is read when an upload
     * result arrives and is not reset in this file, so it keeps the last choice.
     */
    private var pendingAction: AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod? = null

    private val photoUploadLauncher = registerOkResultLauncher { data ->
        onPhotoUploadResult(data)
    }

    /**
     * It is registered during construction because activity-result launchers must exist before the
     * activity reaches STARTED. The same launcher also handles the change-email screen.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onNavigationResult(result)
    }

    /**
     * Does not call super, so the back key never closes the activity directly. The view model
     * decides whether to step back.
     */
    override fun onBackPressed() {
        viewModel.goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SurgeComposeTheme {
                // collectAsState recomposes the content on each new form or e-mail state.
                val formState by viewModel.formStateFlow.collectAsState()
                val emailState by emailVerificationViewModel.state.collectAsState()
                OnboardingGuideContent(
                    viewState = formState,
                    initScreen = viewModel.lastScreen,
                    onEmailChangeWithValidation = viewModel::validateEmail,
                    onPasswordChangeWithValidation = viewModel::validatePassword,
                    onNameChange = viewModel::updateName,
                    // Birth date validity is checked against the session store, not the view model:
                    // a date before the one min-age years ago is old enough.
                    birthdayActions = BirthdayActions(
                        onDateStringChange = viewModel::updateDateString,
                        onDateValid = viewModel::updateBirthDate,
                        isAllowedAge = { sessionStore.isBeforeMinAge(it) },
                    ),
                    photoActions = PhotoActions(
                        onPhotoUploadClick = ::showPhotoChooser,
                        onPhotoDeleteClick = viewModel::deletePhoto,
                        onPhotoLoadError = viewModel::updatePhoto,
                        addMorePhotosScreen = { analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.AddMorePhotos) },
                    ),
                    onAboutChange = viewModel::updateAbout,
                    updateActions = UpdateActions(
                        sendAboutUpdate = { enqueueProfileUpdate(about = it) },
                        sendNameUpdate = { enqueueProfileUpdate(name = it) },
                        sendBirthdayUpdate = { enqueueProfileUpdate(birthday = it) },
                    ),
                    emailViewState = emailState,
                    emailVerificationActions = EmailVerificationActions(
                        onOpenMailApp = ::openMailApp,
                        onResendClick = emailVerificationViewModel::onVerifyClicked,
                        sendEmailVerification = emailVerificationViewModel::sendVerificationEmail,
                        onChangeEmailClick = ::openChangeEmail,
                        onDismissLimitReachedDialog = emailVerificationViewModel::dismissLimitDialog,
                    ),
                    trackingEvents = TrackingEvents(
                        onScreenOpen = ::trackScreen,
                        onAboutScreenSkip = { analytics.track(AnalyticsEvent.OnboardingBioSkipTap) },
                        onAboutScreenContinue = { analytics.track(AnalyticsEvent.OnboardingBioContinueTap(it)) },
                        onNotificationPermissionSkip = { analytics.track(AnalyticsEvent.NotificationsPrepromptSkipTap) },
                        addedPhotosCount = { analytics.track(AnalyticsEvent.OnboardingPhotoAdded(it)) },
                        onSkipAddMorePhotos = { analytics.track(AnalyticsEvent.OnboardingAddMorePhotosSkipTap) },
                        onSkipEmailVerification = { analytics.track(AnalyticsEvent.OnboardingEmailVerificationSkipTap) },
                        onGiftDialogShown = { analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.OnboardingGiftDialog) },
                        onFacePicDialogShown = { analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.OnboardingNoFacePic) },
                        onFacePicDialogLater = { analytics.track(AnalyticsEvent.OnboardingPhotoNoFaceDismissTap) },
                        onFacePicDialogUpload = { analytics.track(AnalyticsEvent.OnboardingPhotoNoFaceUploadTap) },
                    ),
                    onEnableNotifications = ::requestNotificationPermission,
                    sendRegistration = { viewModel.register(getAndroidId()) },
                    setShowGiftDialog = viewModel::setStepCompleted,
                    setShowFacePicDialog = viewModel::setAgreed,
                    onNextClick = viewModel::goNext,
                    onBackClick = viewModel::goBack,
                    onFinish = ::finish,
                    finishOnboarding = ::finishOnboarding,
                )
            }
        }
        // Each collector below runs only between onStart and onStop and is restarted on every
        // return to STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Loading and error emissions, and a success without data, leave the photos, name
                // and birth date untouched.
                viewModel.profileValues.collect { resource ->
                    val profile = resource.data as? MyProfile
                    if (resource.status == ResourceStatus.SUCCESS && profile != null) {
                        viewModel.setPhotos(profile.photos.profilePhotos.map { PhotoViewItem(it) })
                        // The date order from isDayFirst is passed so the view model can format
                        // the prefilled birthday for this locale.
                        viewModel.prefillBirthDate(profile.personal.name, DateParser.parse(profile.personal.birthday), isDayFirst())
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A failed registration is shown once, then cleared.
                viewModel.errorStateFlow.collect { value ->
                    if (value is RegistrationResult.RegistrationError) {
                        handleError(value.error)
                        viewModel.clearErrorState()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // An approved e-mail moves past the verification step; a refreshed profile reloads.
                notificationHandler.events.collect { event ->
                    when {
                        // Only these two events are handled. Any other event, or a verification
                        // with a status other than APPROVED, is ignored.
                        event is ProfileEvent.EmailVerification && event.status == EmailVerificationStatus.APPROVED -> viewModel.goNext()
                        event is ProfileEvent.ProfileRefreshed -> viewModel.profileStream.refresh()
                    }
                }
            }
        }

        // This runs after the collectors are launched, with the same locale date order used for
        // the prefill.
        viewModel.setLoading(isDayFirst())
    }

    /**
     * Reached after PhotoUploadActivity returns. Refreshing the stream makes profileValues emit
     * again, and the collector above then replaces the photo list.
     */
    private fun onPhotoUploadResult(result: Intent?) {
        viewModel.profileStream.refresh()

        trackPhotoStep(pendingAction)

        // Only the first upload result is checked for faces. A null intent, or a missing
        // result_has_faces extra (which defaults to true), shows no dialog. Either way isDirty
        // becomes true, so later uploads skip the check.
        if (!viewModel.isDirty) {
            if (result != null && !result.getBooleanExtra("result_has_faces", true)) {
                showNoFacesError() }
            viewModel.isDirty = true
        }
    }

    private fun trackPhotoStep(method: AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod?) {
        // If no chooser choice was made, pendingAction is null and nothing is tracked.
        method?.let { analytics.track(AnalyticsEvent.OnboardingSetPhotoUploaded(it, -1)) }
    }

    private fun trackScreen(screen: OnboardingScreen) {
        // Because this when is an expression it must be exhaustive, so a new OnboardingScreen
        // value will not compile until it gets a mapping here.
        val analyticsScreen = when (screen) {
            OnboardingScreen.Email -> AnalyticsEvent.ScreenView.Screen.OnboardingSignupEmail
            OnboardingScreen.Password -> AnalyticsEvent.ScreenView.Screen.OnboardingSignupPassword
            OnboardingScreen.Name -> AnalyticsEvent.ScreenView.Screen.OnboardingSignupName
            OnboardingScreen.Birthday -> AnalyticsEvent.ScreenView.Screen.OnboardingSignupBirthday
            OnboardingScreen.Photo -> AnalyticsEvent.ScreenView.Screen.UploadProfilePic
            OnboardingScreen.About -> AnalyticsEvent.ScreenView.Screen.OnboardingBio
            OnboardingScreen.Notifications -> AnalyticsEvent.ScreenView.Screen.OnboardingNotificationsPrePrompt
            OnboardingScreen.EmailVerificaiton -> AnalyticsEvent.ScreenView.Screen.OnboardingEmailVerification
        }
        analytics.trackScreen(analyticsScreen)
    }

    private fun handleError(error: ErrorEntityType?) {
        // A null error, or any type not listed, falls to the generic message.
        when (error) {
            ErrorEntityType.ERROR_USER_UNDERAGE -> {
                // The minimum age is read from the session store, the same source the birthday
                // step uses for its age check.
                val message = getString(R.string.error_user_underage, sessionStore.getMinAgeYears())
                showToast(message) }
            ErrorEntityType.ERROR_EMAIL_EXISTS -> finishWithEmailRedirect()
            else -> showToastRes(R.string.error_unknown) }
    }

    /**
     * Clears the stored session, then returns RESULT_OK to the caller. The result carries the
     * e-mail currently typed in the form under result_login_email_redirect.
     */
    private fun finishWithEmailRedirect() {
        showToastRes(R.string.error_email_exists)
        userSession.clear()
        val data = Intent().apply { putExtra("result_login_email_redirect", viewModel.formStateFlow.value.email.text) }
        setResult(RESULT_OK, data)
        finish()
    }

    private fun onNavigationResult(result: ActivityResult) {
        // The result code and data are not used. The e-mail is reloaded after any return from the
        // change-email screen, since it may have changed there.
        emailVerificationViewModel.refreshEmail()
    }

    private fun openChangeEmail(email: String) {
        resultLauncher.launch(ChangeEmailActivity.createIntent(this, email, true))
        analytics.track(AnalyticsEvent.OnboardingEmailVerifEmailChangeTap)
    }

    private fun openMailApp() {
        openEmailApp()
        analytics.track(AnalyticsEvent.OnboardingEmailVerificationVerifyTap)
    }

    /**
     * Sets the face-photo dialog flag through setAgreed, the same call the content uses for
     * setShowFacePicDialog.
     */
    private fun showNoFacesError() = viewModel.setAgreed(true)

    private fun showPhotoChooser() {
        val dialog = showListDialog(
            getString(R.string.photo_chooser_title),
            arrayOf(
                getString(R.string.photo_chooser_camera),
                getString(R.string.photo_chooser_gallery),
            ),
        ) {
            // Position 0 is the camera and any other position is the gallery, matching the order
            // of the array above. The analytics method is stored before launching, so the later
            // upload result can report it.
            setOnItemClick { position ->
                if (position == 0) {
                    pendingAction = AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.TakePhoto
                    permissionChecker.launchCamera(false)
                } else {
                    pendingAction = AnalyticsEvent.EditProfileSetPhotoUploaded.PhotoMethod.Library
                    permissionChecker.launchGallery(false)
                }
            }
        }
        dialog.show(supportFragmentManager, "photo_chooser")
    }

    private fun requestNotificationPermission() {
        analytics.track(AnalyticsEvent.NotificationsPrepromptAllowTap)
        // Registers under a fixed key and launches straight away. The user is moved to the next
        // step if permission is granted or can no longer be asked for. Otherwise the notifications
        // step stays on screen.
        activityResultRegistry.register("request_permission", ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                viewModel.goNext() } else if (isNotificationPermanentlyDenied()) { viewModel.goNext() }
        }.launch("android.permission.POST_NOTIFICATIONS")
    }

    /**
     * Each UI callback fills only one field, so the entity carries one value and nulls. The
     * constructor is positional in the order email, about, birthday, name, which differs from this
     * function's parameter order. Every call enqueues its own one-time request, so two quick edits
     * produce two separate updates.
     */
    private fun enqueueProfileUpdate(name: String? = null, email: String? = null, birthday: Date? = null, about: String? = null) {
        val workData = buildUpdateProfileData(UpdateProfileEntity(email, about, birthday, name))
        val request = OneTimeWorkRequestBuilder<ProfileUpdateWorker>().setInputData(workData).build()
        WorkManager.getInstance(this).enqueue(request)
    }

    /** The last step is done: the signed-in member goes on to the home screen. */
    private fun finishOnboarding() {
        // MainActivity is started before finishing, so the home screen replaces this one, and the
        // caller still receives RESULT_OK.
        startActivity(MainActivity.createIntent(this))
        setResult(RESULT_OK)
        finish()
    }

    private fun isDayFirst(): Boolean {
        // The returned order is by locale, for example M, d, y for US English gives false. The
        // order d, M, y gives true, and so does the year-first order y, M, d, because only a
        // leading month counts as month-first.
        val dateFormat = DateFormat.getDateFormatOrder(this)
        return dateFormat[0] != 'M'
    }

    companion object {

        /**
         * A null membership still writes the extra. The view model then reads it back as null.
         */
        fun createIntent(context: Context, onboardingType: OnboardingType, membership: MembershipEntity? = null): Intent {
            val intent = Intent(context, OnboardingGuideActivity::class.java)
            intent.putEnumExtra("extra_onboarding_type", onboardingType)
            intent.putExtra("extra_facebook_membership", membership)
            return intent
        }
    }
}
