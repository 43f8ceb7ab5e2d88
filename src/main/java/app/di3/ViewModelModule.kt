/*
 * Declares the Koin module that tells the dependency container how to build each screen's Android
 * view model. Each definition either calls a constructor directly, filling service arguments with
 * get() lookups in the same container, or hands the work to a factory object or instance defined
 * in this package. Definitions that take runtime values destructure the ParametersHolder that the
 * caller builds with parametersOf, so the caller's argument order must match the order of the
 * lambda's parameters. No view model is built until a screen requests that type.
 */
package app.di3

import android.net.Uri
import app.analytics.events.AnalyticsEvent
import app.avatar.SavedDateState
import app.choice.MeasureViewModel
import app.choice.RadioItemEditViewModel
import app.choice.SingleItemEditViewModel
import app.likes.WhoLikesMeViewModel
import app.match.MatchViewModel
import app.onboarding.facebook.FacebookRecoverViewModel
import app.options.PremiumViewModel as PremiumOptionsViewModel
import app.premium.PremiumViewModel as SpecialOfferViewModel
import app.settings.FreezeAccountViewModel
import app.settings.FreezeAccountViewModel2
import app.settings.NotificationSettingsViewModel
import app.ui.adapter.CountdownState
import app.viewmodel.FacebookPhotosViewModel
import app.viewmodel.FingerprintViewModel
import app.viewmodel.FreezeViewModel
import app.viewmodel.ItemsViewModel
import app.viewmodel.PhotosViewModel
import app.viewmodel.PremiumCheckViewModel
import app.viewmodel.PremiumViewModel
import app.viewmodel.TravelViewModel
import com.mirelix.lavendr.auth.InstagramLoginViewModel
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.chat.ChatViewModel2
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditViewModel
import app.settings.ToggleSettingsViewModel
import com.mirelix.lavendr.ui.onboarding.FacebookConnectViewModel
import com.mirelix.lavendr.ui.onboarding.OnboardingHandler
import com.mirelix.lavendr.ui.onboarding.SignUpViewModel
import com.mirelix.lavendr.ui.onboarding.guide.OnboardingViewModel
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel
import com.mirelix.lavendr.ui.profile.ProfileViewModel
import com.mirelix.lavendr.ui.report.ReportViewModel
import emailverification.EmailVerificationViewModel
import emailverification.FeedbackEntryPoint
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import photo.ui.PhotoCropViewModel
import viewmodel.LocationViewModel
import ui.conversations.ConversationListViewModel
import ui.premium.trial.SpecialOfferTrialViewModel
import onboarding.OnboardingType as OnboardingEntryPoint
import app.choice.MultiSelectItemEditViewModel
import app.favorites.FavoriteArtistsViewModel
import app.favorites.MyProfileViewModel
import app.favorites.SpotifySearchViewModel
import app.feed.FeedViewModel2
import app.settings.PreferencesViewModel
import app.settings.ProfileViewModel2
import app.viewmodel.FeelingsViewModel
import app.viewmodel.InstagramConnectViewModel
import app.viewmodel.PhotoSnapViewModel
import app.viewmodel.VideoSnapViewModel
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel
import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailViewModel
import com.mirelix.lavendr.ui.myprofile.settings.ChangePasswordViewModel
import com.mirelix.lavendr.ui.premium.standard.PremiumViewModel2
import com.mirelix.lavendr.ui.verification.ProfileVerificationViewModel

/**
 * Every get() inside these blocks resolves the type of the argument it fills from the loaded
 * modules and throws when the view model is created if none provides it, so a new constructor
 * dependency also needs a matching declaration in some loaded module.
 */
val viewModelModule = module {

    // 1. Parameterless Plain classes
    viewModel {
        // Built with no services and no parameters, so it depends on nothing registered elsewhere.
        ProfileEditViewModel()
    }

    // 2. Services Only (Common)
    viewModel {
        // Because it is registered through viewModel, SavedDateState has to extend ViewModel, so
        // one instance lives as long as the requesting owner's ViewModelStore rather than being
        // rebuilt on each lookup.
        SavedDateState(
            preferences = get()
        )
    }

    // 3. Parameterless classes that need one or two services
    viewModel {
        NotificationSettingsViewModel(
            myProfileRepository = get(),
        )
    }
    viewModel {
        ToggleSettingsViewModel(
            preferences = get()
        )
    }
    viewModel {
        InstagramLoginViewModel(
            properties = get(),
            instagramRepository = get(),
        )
    }
    viewModel {
        FacebookRecoverViewModel(
            myProfileRepository = get(),
            validators = get(),
        )
    }
    viewModel {
        OnboardingHandler(
            myProfileRepository = get(),
            validators = get(),
        )
    }
    // PremiumOptionsViewModel is an import alias for the options package's PremiumViewModel, a
    // different class from the app.viewmodel PremiumViewModel below and from the alias
    // SpecialOfferViewModel, so all three can be registered side by side.
    viewModel {
        PremiumOptionsViewModel(
            myProfileRepository = get(),
            specialOfferHelper = get(),
            eventTracker = get(),
            preferences = get(),
            remoteConfig = get(),
        )
    }
    viewModel {
        // Named arguments tie each service to its parameter name, so reordering this constructor's
        // parameters needs no change here.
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
        FingerprintViewModel(
            preferences = get()
        )
    }
    viewModel {
        ChatViewModel2(
            eventTracker = get(),
            myProfileRepository = get(),
        )
    }
    viewModel {
        WhoLikesMeViewModel(
            whoLikesMeRepository = get(),
            profilesRepository = get(),
            eventTracker = get(),
            myProfileFirebase = get(),
            myProfileRepository = get(),
            properties = get(),
            preferences = get(),
            remoteConfig = get(),
        )
    }
    viewModel { FreezeAccountViewModel(myProfileRepository = get()) }
    // Each positional get() takes its type from the constructor parameter in that position, so the
    // lookups follow the constructor's parameter list even without names.
    viewModel { FreezeAccountViewModel2(get(), get(), get(), get()) }
    viewModel { FreezeViewModel(myProfileRepository = get(), preferences = get()) }
    viewModel { ProfileViewModel(profileRepository = get()) }
    viewModel { PhotosViewModel(facebookPhotosRepository = get()) }
    viewModel { PremiumCheckViewModel(premiumRepository = get(), prefs = get()) }
    viewModel { FacebookConnectViewModel(get(), get(), get(), get(), get()) }
    viewModel { SignUpViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { ConversationListViewModel(get(), get(), get(), get(), get()) }
    viewModel { SpecialOfferTrialViewModel(get(), get(), get(), get(), get()) }
    // Built by the factory objects of this package, which follow the constructors.
    viewModel(definition = ChatViewModelFactory2::create)
    // This factory object is passed as the definition itself, unlike the method references beside
    // it, so it must be a function taking the Koin scope and the parameters and returning the view
    // model.
    viewModel(definition = ChatViewModelFactory3)
    viewModel(definition = ProfileEditViewModelFactory2)
    viewModel(definition = SettingsViewModelFactory2::create)
    viewModel(definition = SettingsViewModelFactory3)
    // The reference form hands Koin this object's create function, which receives the scope and
    // any parameters the caller supplied.
    viewModel(definition = BareViewModelFactory::create)
    // A new ExpenseSummaryFactory is made for every request, and this is the Koin scope, so the
    // factory can run its own get() lookups and read params.
    viewModel { params -> ExpenseSummaryFactory().create(this, params) }

    // 4. Classes with Parameters
    viewModel { (origin: FeedbackEntryPoint) ->
        EmailVerificationViewModel(origin, get(), get(), get(), get())
    }
    // Null arrives for a missing value, so these read their parameters by position.
    viewModel { (targetTime: Long?) -> CountdownState(targetTime) }
    // A null album id is passed through unchanged, e.g. parametersOf(null) builds the view model
    // with no album.
    viewModel { (albumId: String?) -> FacebookPhotosViewModel(albumId, get()) }
    // The reported user's id must be a non-null Long and comes first; parametersOf(42L, null)
    // reports that user with no message id.
    viewModel { (reportedUserId: Long, messageId: String?) -> ReportViewModel(reportedUserId, messageId, get()) }
    // The slider screen's view model: the item type, then the value it starts from.
    viewModel { (itemType: MeasureViewModel.MeasureType, initialValue: Float?) ->
        MeasureViewModel(itemType, initialValue ?: 0f, get(), get(), get(), get())
    }
    // Unlike the measure definition above, which turns a null start value into 0f, a null initial
    // string is passed on as null.
    viewModel { (itemType: SingleItemEditViewModel.ItemType, initialValue: String?) ->
        SingleItemEditViewModel(itemType, initialValue, get())
    }
    // Four runtime values in this order; the first three may be null, but userId must be a Long.
    viewModel { (name: String?, userPhoto: String?, photoBlurHash: String?, userId: Long) ->
        MatchViewModel(name, userPhoto, photoBlurHash, userId, get(), get(), get())
    }
    // The origin is the second runtime value but the third constructor argument, after one
    // injected service, so its position here differs from its position in parametersOf.
    viewModel { (sourceId: String?, origin: AnalyticsEvent.PremiumScreenSpecialOffer.SpecialOfferOrigin) ->
        SpecialOfferViewModel(sourceId, get(), origin, get(), get(), get(), get(), get())
    }
    // The moderation flag is handed to the constructor as circleCrop, so parametersOf(uri, true)
    // builds a crop with circleCrop set.
    viewModel { (imageUri: Uri, isModeration: Boolean) ->
        PhotoCropViewModel(
            photoUri = imageUri,
            circleCrop = isModeration,
            myPhotosRepository = get(),
            coilImageProvider = get(),
            remoteLogger = get(),
        )
    }
    // The three runtime values map to differently named constructor parameters: the first Boolean
    // becomes notificationsGranted, and the membership may be null.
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
    // The profile is passed first, and the Boolean named isNewMatch here reaches the constructor
    // as premium.
    viewModel { (message: PublicProfile, isNewMatch: Boolean) ->
        PowerMessagesViewModel(
            profile = message,
            premium = isNewMatch,
            myProfileRepository = get(),
            whoLikesMeRepository = get(),
            profilesRepository = get(),
            eventTracker = get(),
            resourceProvider = get(),
            preferences = get(),
        )
    }
    // Built with no services; items is an untyped List<Any>, and the Int passed second becomes
    // selectedIndex.
    viewModel { (items: List<Any>, numberOfItemsToShow: Int) ->
        ItemsViewModel(
            items = items,
            selectedIndex = numberOfItemsToShow,
        )
    }

    // Screens of the profile, settings, chat media, premium and feed parts.
    viewModel {
        MyProfileEditViewModel(get(), get(), get(), get(), get(), get())
    }

    // The create function of this object is the whole definition, so its signature must match what
    // Koin passes: the scope and the parameters.
    viewModel(definition = PlainViewModelFactory2::create)

    viewModel {
        ProfileViewModel2(get(), get(), get())
    }

    viewModel {
        ChangePasswordViewModel(get(), get())
    }

    viewModel {
        PreferencesViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        MultiSelectItemEditViewModel(get(), get(), get())
    }

    viewModel {
        PremiumViewModel2(get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        FeelingsViewModel(get(), get(), get())
    }

    viewModel {
        SpotifySearchViewModel(get(), get(), get(), get())
    }

    viewModel {
        FavoriteArtistsViewModel(get(), get(), get())
    }

    // A null starting about text is passed through unchanged to the view model.
    viewModel { (initialAbout: String?) ->
        MyProfileViewModel(initialAbout, get())
    }

    viewModel {
        ProfileVerificationViewModel(get(), get(), get(), get(), get(), get())
    }

    // The required-verification screen's, with the reason the last photo check failed.
    viewModel { params -> ItemListFactory().create(this, params) }

    // The chat user, snap id, snap URL, sender flag and message, in that order; each string and
    // the user may be null.
    viewModel { (chatUser: ChatUser?, snapId: Long, message: String?, fromSender: Boolean, chatId: String?) ->
        PhotoSnapViewModel(chatUser, snapId, message, fromSender, chatId, get(), get(), get())
    }

    // Takes the same five values, in the same order, as the photo snap definition above, so both
    // screens can be built from one parametersOf call.
    viewModel { (chatUser: ChatUser?, snapId: Long, message: String?, fromSender: Boolean, chatId: String?) ->
        VideoSnapViewModel(chatUser, snapId, message, fromSender, chatId, get(), get(), get())
    }

    viewModel {
        InstagramConnectViewModel(get(), get())
    }

    viewModel {
        FeedViewModel2(get(), get(), get())
    }

    // The current e-mail and whether the password may be left out; both are optional.
    viewModel { params ->
        ChangeEmailViewModel(get(), get(), params.getOrNull(), params.getOrNull() ?: false)
    }

    // The initial value may be null and is forwarded as is; the item type must come first.
    viewModel { (itemType: RadioItemEditViewModel.ItemType, initialRole: String?) ->
        RadioItemEditViewModel(itemType, initialRole, get(), get())
    }

    // Latitude, longitude, then the radius in metres.
    viewModel { (latitude: Double, longitude: Double, distance: Int) ->
        TravelViewModel(latitude, longitude, distance)
    }

    // Needs no services and no parameters, so requesting it cannot fail on a missing declaration.
    viewModel {
        LocationViewModel()
    }
}
