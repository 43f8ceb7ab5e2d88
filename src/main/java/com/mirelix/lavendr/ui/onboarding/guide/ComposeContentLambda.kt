/*
 * Builds the onboarding guide's Compose UI from an activity. Content collects two state flows and
 * wraps methods of the view model, activity, navigation helper and session store in small callback
 * objects. It groups those callbacks into action bundles and hands everything to
 * OnboardingGuideContent. State flows down as the form state, the verification state and
 * lastScreen, and user events flow back up through the callbacks. Content must run inside a
 * composition, and the activity's viewModel, navigationHelper and sessionStore must already be
 * set.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

import emailverification.EmailVerificationViewState

internal class ComposeContentLambda(private val activity: OnboardingGuideActivity) {
  /**
   * Unchecked cast of the collected value: formStateFlow must hold an OnboardingGuideViewState,
   * since null or any other type makes the cast throw during composition.
   */
  @Suppress("UNCHECKED_CAST")
  private fun `Content$readUiState`(state: androidx.compose.runtime.State<Any?>): OnboardingGuideViewState =
      state.value as OnboardingGuideViewState

  /**
   * Same cast for navigationHelper.stateFlow, whose value must be a non-null
   * EmailVerificationViewState.
   */
  @Suppress("UNCHECKED_CAST")
  private fun `Content$readSecondaryState`(state: androidx.compose.runtime.State<Any?>): EmailVerificationViewState =
      state.value as EmailVerificationViewState

  /**
   * collectAsState subscribes this composition to both flows, so each new emission recomposes
   * Content and rebuilds every argument below.
   */
  @Composable
  fun Content() {
    val uiState = `Content$readUiState`(activity.viewModel.formStateFlow.collectAsState())
    val secondaryState = `Content$readSecondaryState`(
      activity.navigationHelper.stateFlow.collectAsState()
    )
    // The email and password wrappers return the view model's validation result as an Int?, which
    // the field callback receives directly.
    val emailChange = EmailChangeRef2(activity.viewModel)
    val passwordChange = PasswordChangeRef(activity.viewModel)
    val nameChange = NameChangeRef(activity.viewModel)
    // The date text and validity callbacks write to the view model, but the validity query reads
    // from the session store.
    val birthdayActions = BirthdayActions(
      dateStringChanged = DateStringChangeRef(activity.viewModel),
      dateValid = DateValidRef(activity.viewModel),
      getDateValidity = BirthDateValidityRef(activity.sessionStore),
    )
    // Read as a plain property, not collected from a flow like the two states above.
    val lastScreenArg = activity.viewModel.lastScreen
    // Upload goes through the activity, while delete and load errors go straight to the view
    // model.
    val photoUploadClick = PhotoUploadClickRef(activity)
    val photoDeleteClick = PhotoDeleteClickRef(activity.viewModel)
    val onPhotoLoadError = OnPhotoLoadErrorRef(activity.viewModel)
    val photoActions = PhotoActions(
      onPhotoUploadClick = photoUploadClick,
      onPhotoDeleteClick = photoDeleteClick,
      onPhotoLoadError = onPhotoLoadError,
      addMorePhotos = AddMorePhotosAction(activity),
    )
    val aboutChange = AboutChangeRef(activity.viewModel)
    val updateActions = UpdateActions(
      aboutUpdated = AboutEditAction(activity),
      nameUpdated = NameEditAction(activity),
      birthDateUpdated = BirthDateEditAction(activity),
    )
    // Three of these act on the navigation helper, the same object whose stateFlow supplies
    // secondaryState.
    val emailVerificationActions = EmailVerificationActions(
      openMailApp = OpenMailAppAction(activity),
      resendVerification = ResendVerificationRef(activity.navigationHelper),
      removeVerification = SendVerificationRef(activity.navigationHelper),
      resendVerificationEmail = EmailChangeRef(activity),
      dismissLimitWarning = DismissLimitRef(activity.navigationHelper),
    )
    val enableNotifications = EnableNotificationsRef(activity)
    // Each Dispatch callback tracks one fixed analytics event through the activity, and the
    // Boolean and Int ones carry their argument into the event.
    val trackingEvents = TrackingEvents(
      trackScreen = TrackScreenRef(activity),
      firstBioActionInvoked = DispatchFirstActionLambda(activity),
      videoActionInvoked = DispatchBooleanActionLambda(activity),
      notificationPreActionInvoked = DispatchSecondActionLambda(activity),
      secondPhotoActionInvoked = DispatchIntActionLambda(activity),
      addMorePhotosActionInvoked = DispatchThirdActionLambda(activity),
      emailVerificationPhotoActionInvoked = DispatchFourthActionLambda(activity),
      giftActionInvoked = OnboardingGiftAction(activity),
      noFacePicActionInvoked = NoFacePicAction(activity),
      acceptFacePicActionInvoked = TrackStepCAction(activity),
      declineFacePicActionInvoked = TrackStepDAction(activity),
    )
    val openEmailApp = OpenEmailAppAction(activity)
    val giftDialogSetter = GiftDialogSetter(activity.viewModel)
    val facePicDialogSetter = FacePicDialogSetter(activity.viewModel)
    val nextScreen = NextScreenRef(activity.viewModel)
    val previousScreen = PreviousScreenRef(activity.viewModel)
    val finish = FinishRef(activity)
    val finishOnboarding = FinishOnboardingRef(activity)
    OnboardingGuideContent(
      formState = uiState,
      currentScreenArg = lastScreenArg,
      onEmailChange = emailChange,
      onPasswordChange = passwordChange,
      onNameChange = nameChange,
      birthdayActions = birthdayActions,
      photoActions = photoActions,
      onAboutChange = aboutChange,
      updateActions = updateActions,
      verificationState = secondaryState,
      emailVerificationActions = emailVerificationActions,
      trackingEvents = trackingEvents,
      enablePushNotifications = enableNotifications,
      openEmailApp = openEmailApp,
      onShowGiftDialogChanged = giftDialogSetter,
      onShowFacePicDialogChanged = facePicDialogSetter,
      onNext = nextScreen,
      onBack = previousScreen,
      onClose = finish,
      onFinishOnboarding = finishOnboarding,
    )
  }
}
