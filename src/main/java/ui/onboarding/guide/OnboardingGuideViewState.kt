/*
 * Describes what the onboarding guide renders: the current screen, progress and loading, the form
 * fields, the chosen photos and the dialog flags.
 */
package ui.onboarding.guide

import androidx.compose.ui.text.input.TextFieldValue
import onboarding.OnboardingType
import java.util.Date

/**
 * Only currentScreen, which may be null, and onboardingType have no defaults; the birthday is held
 * both as text and as a nullable Date.
 */
data class OnboardingGuideViewState(
    val currentScreen: OnboardingScreen?,
    val navigateBack: Boolean = false,
    val onboardingType: OnboardingType,
    val progress: Float = 0f,
    val loading: Boolean = false,
    val email: TextFieldValue = TextFieldValue(),
    val password: TextFieldValue = TextFieldValue(),
    val name: TextFieldValue = TextFieldValue(),
    val birthdayString: String = "",
    val birthday: Date? = null,
    val daysFirst: Boolean = true,
    val about: TextFieldValue = TextFieldValue(),
    val photos: List<PhotoViewItem> = emptyList(),
    val giftDialogEnabled: Boolean = false,
    val giftDialogShow: Boolean = false,
    val facePicDialogShow: Boolean = false,
)
