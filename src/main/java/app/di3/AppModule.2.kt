package app.di3

import app.ui.adapter.CountdownState
import app.avatar.SavedDateState
import choice.IndiaApi
import app.choice.MultiSelectItemEditViewModel
import app.choice.SingleItemEditViewModel
import app.choice.SliderItemEditViewModel
import com.mirelix.lavendr.auth.InstagramLoginViewModel
import com.mirelix.lavendr.ui.chat.ChatViewModel
import com.mirelix.lavendr.ui.chat.ChatViewModel2
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditViewModel
import com.mirelix.lavendr.ui.myprofile.settings.AccountSettingsViewModel
import com.mirelix.lavendr.ui.myprofile.settings.ChangePasswordViewModel
import com.mirelix.lavendr.ui.onboarding.FacebookConnectViewModel
import com.mirelix.lavendr.ui.onboarding.OnboardingHandler
import com.mirelix.lavendr.ui.onboarding.SignUpViewModel
import com.mirelix.lavendr.ui.onboarding.guide.OnboardingViewModel
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel2
import com.mirelix.lavendr.ui.premium.standard.PremiumViewModel2
import com.mirelix.lavendr.ui.premium.standard.StandardPremiumViewModel
import com.mirelix.lavendr.ui.profile.ProfileDetailsViewModel
import com.mirelix.lavendr.ui.profile.ProfileViewModel
import com.mirelix.lavendr.ui.report.ReportViewModel
import com.mirelix.lavendr.ui.verification.ProfileVerificationViewModel
import ui.myprofile.consent.DataConsentViewModel
import ui.conversations.ConversationListViewModel
import emailverification.EmailVerificationViewModel
import emailverification.FeedbackEntryPoint
import onboarding.OnboardingType
import com.mirelix.lavendr.entity.MembershipEntity
import app.onboarding.facebook.FacebookRecoverViewModel
import app.favorites.FavoriteArtistsViewModel
import favorites.FavoritesProfileViewModel
import app.favorites.SpotifySearchViewModel
import app.feed.FeedViewModel
import app.feed.FeedViewModel2
import feelings.FeelingsViewModel
import talrovan.TalrovanViewModel
import app.calnelin.KoreaIdentityViewModel
import likes.WhoLikesMeViewModel
import app.match.MatchViewModel
import options.PremiumOptionsViewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import photo.ui.PhotoCropViewModel
import premium.PremiumViewModel
import settings.ChangeEmailViewModel
import app.settings.FreezeAccountViewModel
import app.settings.FreezeAccountViewModel2
import app.settings.NotificationSettingsViewModel
import app.settings.PreferencesViewModel
import settings.ProfileViewModel2
import settings.SettingsViewModel
import settings.SettingsViewModel2
import settings.UnitConverter
import settings.VoiceRecordingState
import swiping.DiscoverViewModel
import ui.premium.trial.SpecialOfferTrialViewModel
import viewmodel.ContentViewModel
import app.viewmodel.ConversationsViewModel
import app.viewmodel.FacebookPhotosViewModel
import viewmodel.FeelingsViewModel2
import app.viewmodel.FingerprintViewModel
import app.viewmodel.FreezeViewModel
import app.viewmodel.InstagramConnectViewModel
import app.viewmodel.ItemsViewModel
import app.viewmodel.ListViewModel
import app.viewmodel.PhotoSnapViewModel
import app.viewmodel.PhotosViewModel
import app.viewmodel.PremiumCheckViewModel
import viewmodel.PremiumOfferViewModel
import viewmodel.StatusViewModel
import app.viewmodel.VideoSnapViewModel

/**
 * Every entry is a factory, so each injection builds a new instance and no two screens share view
 * model state. Each get() is resolved by the type of the constructor parameter in that position,
 * so these argument lists must change whenever a constructor signature changes. A type with no
 * definition only fails when that view model is requested, not when the module is loaded.
 */
val appViewModelModule = module {
    factory() {
        // getOrNull() passes null when this first parameter's type has no definition, instead of
        // failing the whole lookup. That parameter must therefore accept null, and
        // ProfileEditViewModel has to work without it.
        ProfileEditViewModel(
            getOrNull(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory() {
        PremiumOptionsViewModel(get(), get())
    }

    factory() {
        MyProfileEditViewModel(get(), get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        SingleItemEditViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        PhotoCropViewModel(get())
    }

    factory() {
        SettingsViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        ProfileViewModel2(get(), get(), get(), get())
    }

    factory() {
        FreezeAccountViewModel(get(), get(), get(), get())
    }

    factory() {
        FreezeAccountViewModel2(get(), get(), get(), get(), get())
    }

    factory() {
        AccountSettingsViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        ChangePasswordViewModel(get(), get(), get(), get())
    }

    factory() {
        NotificationSettingsViewModel(get(), get(), get())
    }

    // A new converter is built on every request, so it holds no state shared across callers.
    factory() {
        UnitConverter(get())
    }

    factory() {
        PreferencesViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        MultiSelectItemEditViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        SliderItemEditViewModel(get(), get(), get(), get(), get(), get())
    }

    // IndiaApi is a factory too, so any state it keeps lives only as long as the object that
    // received it.
    factory() {
        IndiaApi(get(), get(), get(), get())
    }

    factory() {
        ProfileViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        ProfileDetailsViewModel(get(), get(), get())
    }

    factory() {
        FavoritesProfileViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        ReportViewModel(get(), get())
    }

    factory() {
        // The first argument may be null here, for the same reason as in ProfileEditViewModel. The
        // other two arguments are still required.
        PremiumViewModel(getOrNull(), get(), get())
    }

    factory() {
        PremiumViewModel2(get(), get(), get(), get())
    }

    // factoryOf takes the constructor reference and fills every parameter itself. Constructor
    // changes are picked up without editing this file, unlike the hand-written get() lists.
    factoryOf(::PremiumOfferViewModel)

    factory() {
        FeelingsViewModel(get(), get(), get(), get())
    }

    // Has no dependencies. As a factory, each holder gets its own recording state, so one caller's
    // state never leaks into another's.
    factory() {
        VoiceRecordingState()
    }

    factory() {
        SpotifySearchViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        FavoriteArtistsViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        FreezeViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        FacebookConnectViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        SignUpViewModel(get(), get(), get(), get(), get(), get())
    }

    factory() {
        OnboardingHandler(get(), get())
    }

    factory() {
        ConversationsViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        ConversationListViewModel(get(), get(), get(), get())
    }

    // Twelve arguments, each matched by its parameter's type. Two parameters of the same type
    // receive instances from the same definition.
    factory() {
        ChatViewModel2(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        ItemsViewModel(get())
    }

    factory() {
        WhoLikesMeViewModel(get(), get(), get())
    }

    factory() {
        PowerMessagesViewModel(get(), get(), get())
    }

    // Like VoiceRecordingState, every request gets a separate SavedDateState.
    factory() {
        SavedDateState()
    }

    factory() {
        PowerMessagesViewModel2(get(), get(), get(), get(), get())
    }

    factory() {
        ProfileVerificationViewModel(get(), get(), get(), get())
    }

    factory() {
        PhotoSnapViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        VideoSnapViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        SettingsViewModel2(get(), get(), get())
    }

    // Same twelve-argument shape as ChatViewModel2. Keep both lists in step with their own
    // constructors, not with each other.
    factory() {
        ChatViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        ListViewModel()
    }

    factory() {
        FeelingsViewModel2(get(), get(), get())
    }

    factory() {
        ContentViewModel(get())
    }

    factory() {
        StatusViewModel(get())
    }

    factory() {
        InstagramConnectViewModel(get(), get())
    }

    factory() {
        PhotosViewModel(get())
    }

    factory() {
        FacebookPhotosViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        SpecialOfferTrialViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        FeedViewModel2(get(), get(), get(), get())
    }

    factory() {
        MatchViewModel(get(), get(), get(), get(), get(), get())
    }

    factory() {
        DataConsentViewModel(get(), get(), get())
    }

    factory() {
        DiscoverViewModel(get(), get(), get(), get())
    }

    factory { (origin: FeedbackEntryPoint) ->
        EmailVerificationViewModel(origin, get(), get(), get(), get())
    }

    factory() {
        ChangeEmailViewModel(get(), get(), get(), get())
    }

    factory { (notificationsGranted: Boolean, onboardingType: OnboardingType, membership: MembershipEntity?) ->
        OnboardingViewModel(notificationsGranted, onboardingType, membership, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        FingerprintViewModel(get(), get())
    }

    factory() {
        InstagramLoginViewModel(get(), get())
    }

    factory() {
        PremiumCheckViewModel(get())
    }

    factory() {
        FacebookRecoverViewModel(get(), get())
    }

    factory() {
        TalrovanViewModel(get(), get(), get(), get())
    }

    factory() {
        FeedViewModel(get(), get(), get(), get(), get(), get(), get(), get())
    }

    factoryOf(::StandardPremiumViewModel)

    factoryOf(::CountdownState)

    factoryOf(::KoreaIdentityViewModel)
}
