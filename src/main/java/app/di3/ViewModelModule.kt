package app.di3

import android.net.Uri
import app.avatar.LorleZoProfileView
import app.avatar.SavedDateState
import app.choice.MultiSelectItemEditViewModel
import app.choice.SliderItemEditViewModel
import app.likes.WhoLikesMeViewModel
import app.settings.ChangeEmailViewModel
import app.settings.MainViewModel
import app.settings.NotificationSettingsViewModel
import app.settings.WalletViewModel
import app.viewmodel.ItemsViewModel
import app.viewmodel.PremiumViewModel
import app.viewmodel.ProfileBannerViewModel
import com.mirelix.lavendr.auth.AuthViewModel
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.chat.ChatViewModel
import com.mirelix.lavendr.ui.myprofile.edit.EditProfileViewModel
import com.mirelix.lavendr.ui.myprofile.settings.ProfileSettingsViewModel
import app.settings.ToggleSettingsViewModel
import com.mirelix.lavendr.ui.onboarding.guide.OnboardingViewModel
import com.mirelix.lavendr.ui.power_messages.LorleZoListViewModel
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel
import com.mirelix.lavendr.ui.profile.ProfileActivity
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import photo.ui.PhotoCropViewModel
import onboarding.OnboardingType as OnboardingEntryPoint

/**
 * Each viewModel entry is bound to one ViewModelStoreOwner and survives configuration changes.
 * Parameters passed on a later request for the same owner are ignored, because the retained
 * instance is returned.
 */
val viewModelModule = module {

    // 1. Parameterless Plain classes
    viewModel {
        ChangeEmailViewModel()
    }

    // 2. Services Only (Common)
    viewModel {
        SavedDateState(
            userPreferences = get()
        )
    }

    // 3. Parameterless classes that need one or two services
    viewModel {
        NotificationSettingsViewModel(
            myProfileApi = get(),
        )
    }
    viewModel {
        WalletViewModel(
            userPreferences = get()
        )
    }
    viewModel {
        AuthViewModel(
            clientInfo = get(),
            instagramApi = get(),
        )
    }
    viewModel {
        ProfileSettingsViewModel(
            myProfileApi = get(),
            validator = get(),
        )
    }
    // Each get() is resolved by type when the ViewModel is created, so a missing binding fails
    // there rather than at startup.
    viewModel {
        MainViewModel(
            clientInfo = get(),
            userPreferences = get(),
            eventTracker = get(),
            myProfileApi = get(),
            remoteConfig = get(),
        )
    }
    viewModel {
        PremiumViewModel(
            prefs = get(),
            executors = get(),
            faceDetector = get(),
            imageProvider = get(),
            properties = get(),
            premiumRepository = get(),
            firebaseAuthRepository = get(),
            remoteConfig = get(),
            whoLikesMeRepository = get(),
            myProfileRepository = get(),
            feedFirebase = get(),
            conversationsFirebase = get(),
            myProfileFirebase = get(),
            inAppNotificationHandler = get(),
            pricingRepository = get(),
            premiumProvider = get(),
            remoteLogger = get(),
        )
    }
    viewModel {
        ProfileBannerViewModel(
            userPreferences = get()
        )
    }
    viewModel {
        ChatViewModel(
            eventTracker = get(),
            myProfileApi = get(),
        )
    }
    viewModel {
        EditProfileViewModel()
    }
    viewModel {
        WhoLikesMeViewModel(
            swipeApi = get(),
            profileApi = get(),
            eventTracker = get(),
            myProfileApi = get(),
            clientInfo = get(),
            userPreferences = get(),
            likesStore = get(),
            remoteConfig = get(),
        )
    }

    // 4. Classes with Parameters
    viewModel { (key: String, isEnabled: Boolean) ->
        ToggleSettingsViewModel(
            myProfileApi = get(),
            validator = get(),
            key = key,
            isEnabled = isEnabled,
        )
    }
    // The Uri must come before the moderation flag in parametersOf.
    viewModel { (imageUri: Uri, isModeration: Boolean) ->
        PhotoCropViewModel(
            imageUri = imageUri,
            isModeration = isModeration,
            imageLoader = get(),
            photoOrderApi = get(),
            logger = get(),
        )
    }
    // Parameters are read by position, not by name, so callers must pass onboardMe, the onboarding
    // entry point and the membership in this order. A wrong type fails with a cast error when the
    // ViewModel is created.
    viewModel { (onboardMe: Boolean, onboardingEntryPoint: OnboardingEntryPoint, premiumEntryPoint: MembershipEntity?) ->
        OnboardingViewModel(
            notificationsGranted = onboardMe,
            onboardingType = onboardingEntryPoint,
            membership = premiumEntryPoint,
            authRepository = get(),
            myPhotosRepository = get(),
            firebaseAuthRepository = get(),
            firebaseAuth = get(),
            firebaseMessaging = get(),
            myProfileRepository = get(),
            validators = get(),
            remoteLogger = get(),
            eventTracker = get(),
            remoteConfig = get(),
            preferences = get(),
        )
    }
    viewModel { (itemType: MultiSelectItemEditViewModel.ItemType) ->
        MultiSelectItemEditViewModel(
            itemType = itemType,
            userPreferences = get(),
            eventTracker = get(),
        )
    }
    // The ItemType comes first and the String second.
    viewModel { (itemType: SliderItemEditViewModel.ItemType, inbody: String) ->
        SliderItemEditViewModel(
            itemType = itemType,
            inbody = inbody,
            eventTracker = get(),
            myProfileApi = get(),
        )
    }
    viewModel { (message: PublicProfile, isNewMatch: Boolean) ->
        PowerMessagesViewModel(
            message = message,
            isNewMatch = isNewMatch,
            myProfileApi = get(),
            swipeApi = get(),
            profileApi = get(),
            eventTracker = get(),
            infoSource = get(),
            userPreferences = get(),
        )
    }
    // The arguments are the profile view, the powerless flag, then the OpenedFrom value, in that
    // order.
    viewModel { (message: LorleZoProfileView, isPowerless: Boolean, openedFrom: ProfileActivity.OpenedFrom) ->
        LorleZoListViewModel(
            message = message,
            isPowerless = isPowerless,
            openedFrom = openedFrom,
            blockApi = get(),
            swipeApi = get(),
            profileApi = get(),
            feedRepository = get(),
            eventTracker = get(),
        )
    }
    // Only the list itself is type-checked, because generics are erased. Elements of any type pass
    // through unchecked.
    viewModel { (items: List<Any>, numberOfItemsToShow: Int) ->
        ItemsViewModel(
            items = items,
            numberOfItemsToShow = numberOfItemsToShow,
        )
    }
}
