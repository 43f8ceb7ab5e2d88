/*
 * Runs the onboarding flow as a Compose navigation graph of sliding screens, with gift and
 * face-picture dialogs and a loading overlay stacked on top. The screens get no NavController.
 * Their button handlers send profile updates, record tracking events and call the supplied
 * callbacks, while actual navigation follows only from viewState.currentScreen. The LaunchedEffect
 * at the end watches that value and moves the NavController to its route, or ends the flow when it
 * turns null. The onboarding type decides which updates a screen sends and whether it offers a
 * back action.
 */
package ui.onboarding.guide

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import emailverification.EmailVerificationViewState
import onboarding.OnboardingType.FACEBOOK
import onboarding.OnboardingType.SIGNUP

/**
 * The two validation callbacks return a nullable Int, which the email and password screens receive
 * unchanged. Every other step reports user input upward through a callback, and the screens read
 * their values back from viewState on the next recomposition.
 */
@Composable
internal fun OnboardingGuideContent(
    viewState: OnboardingGuideViewState,
    initScreen: OnboardingScreen,
    onEmailChangeWithValidation: (TextFieldValue) -> Int?,
    onPasswordChangeWithValidation: (TextFieldValue) -> Int?,
    onNameChange: (TextFieldValue) -> Unit,
    birthdayActions: BirthdayActions,
    photoActions: PhotoActions,
    onAboutChange: (TextFieldValue) -> Unit,
    updateActions: UpdateActions,
    emailViewState: EmailVerificationViewState,
    emailVerificationActions: EmailVerificationActions,
    trackingEvents: TrackingEvents,
    onEnableNotifications: (() -> Unit),
    sendRegistration: () -> Unit,
    setShowGiftDialog: (Boolean) -> Unit,
    setShowFacePicDialog: (Boolean) -> Unit,
    onNextClick: () -> Unit,
    onBackClick: () -> Unit,
    onFinish: () -> Unit,
    finishOnboarding: () -> Unit
) {
    // The controller is remembered across recompositions, so the LaunchedEffect below keeps
    // navigating the same back stack that NavHost shows.
    val navController = rememberNavController()
    Box(Modifier.fillMaxSize()) {
        // The graph begins at initScreen. Every later move comes from the LaunchedEffect, not from
        // a screen handler.
        NavHost(
            navController = navController,
            startDestination = initScreen.route,
            modifier = Modifier.fillMaxSize()
        ) {
            // Every destination passes the same viewState.navigateBack flag to slidingComposable,
            // so the flag applies to whichever screen is entered next.
            slidingComposable(route = OnboardingScreen.Email.route, navigateBack = viewState.navigateBack){
                SignUpEmailScreen(
                    email = viewState.email,
                    onEmailChangeWithValidation = onEmailChangeWithValidation,
                    onBackClick = onBackClick,
                    onNextClick = onNextClick
                )
            }
            slidingComposable(route = OnboardingScreen.Password.route, navigateBack = viewState.navigateBack){
                SignUpPasswordScreen(
                    password = viewState.password,
                    onPasswordChangeWithValidation = onPasswordChangeWithValidation,
                    onBackClick = onBackClick,
                    onNextClick = onNextClick
                )
            }
            slidingComposable(route = OnboardingScreen.Name.route, navigateBack = viewState.navigateBack){
                OnboardingNameScreen(
                    name = viewState.name,
                    progress = viewState.progress,
                    onNameChange = onNameChange,
                    onBackClick = if (viewState.onboardingType != FACEBOOK) onBackClick else null,
                    onNextClick = {
                        // outside of signup, send the name update
                        if (viewState.onboardingType != SIGNUP) {
                            // This runs before the gift dialog check, so the name update is sent
                            // whether or not the dialog then appears.
                            updateActions.sendNameUpdate(viewState.name.text)
                        }
                        // check if should show gift dialog
                        if (viewState.giftDialogEnabled) setShowGiftDialog(true)
                        else onNextClick()
                    }
                )
            }
            slidingComposable(route = OnboardingScreen.Birthday.route, navigateBack = viewState.navigateBack){
                OnboardingBirthdayScreen(
                    dateString = viewState.birthdayString,
                    parsedDate = viewState.birthday,
                    progress = viewState.progress,
                    daysFirst = viewState.daysFirst,
                    birthdayActions = birthdayActions,
                    onBackClick = onBackClick,
                    onNextClick = {
                        if (viewState.onboardingType != FACEBOOK) sendRegistration()
                        else {
                            // If the typed date has not parsed (birthday is null), no update is
                            // sent, but the flow still advances on the next line.
                            viewState.birthday?.let { birthday ->
                                updateActions.sendBirthdayUpdate(birthday)
                            }
                            onNextClick()
                        }
                    }
                )
            }
            slidingComposable(route = OnboardingScreen.Photo.route, navigateBack = viewState.navigateBack) {
                // The photo step passes a null back handler, so no back action is offered from it.
                OnboardingUploadPhotoScreen(
                    photos = viewState.photos,
                    photoActions = photoActions,
                    progress = viewState.progress,
                    onBackClick = null,
                    onNextClick = {
                        trackingEvents.addedPhotosCount(viewState.photos.size)
                        onNextClick()
                    },
                    onSkipClick = {
                        trackingEvents.onSkipAddMorePhotos()
                        onNextClick()
                    }
                )
            }
            slidingComposable(route = OnboardingScreen.About.route, navigateBack = viewState.navigateBack) {
                OnboardingAboutScreen(
                    about = viewState.about,
                    progress = viewState.progress,
                    onAboutChange = onAboutChange,
                    onBackClick = onBackClick,
                    onNextClick = {
                        if (viewState.about.text.isNotEmpty())
                            updateActions.sendAboutUpdate(viewState.about.text)
                        onNextClick()
                        trackingEvents.onAboutScreenContinue(viewState.about.text.isEmpty())
                    },
                    onSkipClick = {
                        onNextClick()
                        trackingEvents.onAboutScreenSkip()
                    }
                )
            }
            slidingComposable(route = OnboardingScreen.Notifications.route, navigateBack = viewState.navigateBack){
                // Enabling notifications goes straight to onEnableNotifications without calling
                // onNextClick here. Only the skip path advances from this handler.
                OnboardingNotificationsPermissionScreen(
                    progress = viewState.progress,
                    onEnableNotificationClick = onEnableNotifications,
                    onBackClick = onBackClick,
                    onSkipClick = {
                        onNextClick()
                        trackingEvents.onNotificationPermissionSkip()
                    }
                )
            }
            slidingComposable(route = OnboardingScreen.EmailVerificaiton.route, navigateBack = viewState.navigateBack){
                OnboardingEmailVerificationScreen(
                    emailViewState = emailViewState,
                    emailVerificationActions = emailVerificationActions,
                    progress = viewState.progress,
                    onBackClick = onBackClick,
                    onNextClick = {
                        onNextClick()
                        trackingEvents.onSkipEmailVerification()
                    }
                )
            }
        }
        // The dialogs come after the NavHost inside the Box, so they draw above whichever screen
        // is showing.
        OnboardingGiftDialog(
            name = viewState.name.text,
            show = viewState.giftDialogShow,
            setShowDialog = setShowGiftDialog,
            trackScreen = trackingEvents.onGiftDialogShown
        )
        OnboardingFacePicDialog(
            showDialog = viewState.facePicDialogShow,
            setShowDialog = setShowFacePicDialog,
            onUploadPhoto = {
                trackingEvents.onFacePicDialogUpload()
                photoActions.onPhotoUploadClick()
            },
            onLater = trackingEvents.onFacePicDialogLater,
            trackScreen = trackingEvents.onFacePicDialogShown
        )
        // Placed last in the Box, the spinner covers both screens and dialogs while loading. Its
        // exit waits 300 ms, then shrinks to scale 0 while fading.
        AnimatedVisibility(
            visible = viewState.loading,
            enter = fadeIn() + scaleIn(),
            exit = scaleOut(
                animationSpec = tween(delayMillis = 300),
                targetScale = 0f
            ) + fadeOut(tween(delayMillis = 300))
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }
    }
    // Keyed on currentScreen, the effect restarts only when that value changes. Setting the same
    // screen again neither navigates nor tracks a second time.
    LaunchedEffect(viewState.currentScreen) {
        if (viewState.currentScreen != null) {
            // A plain navigate call pushes a new back stack entry for each change of screen.
            navController.navigate(viewState.currentScreen.route)
            // Screen-open tracking runs on every screen change and receives the new screen.
            trackingEvents.onScreenOpen(viewState.currentScreen)
        } else {
            // A null screen ends the flow. A backward move out of the first step calls onFinish,
            // and any other end calls finishOnboarding.
            if (viewState.navigateBack) onFinish()
            else finishOnboarding()
        }
    }
}
