package com.mirelix.lavendr

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.avatar.LorleZoProfileView
import app.ext.newBillingClient
import app.update.Versions
import com.google.gson.Gson
import com.mirelix.lavendr.activity.BillingClientConfigurer
import com.mirelix.lavendr.model.entity.VoiceDetail
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.LavendrBackend

/** The app's own Koin resolves every type that the build's screens and services ask it for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LavendrApplication::class)
class StartDefinitionsTest {
    @After
    fun tearDown() {
        stopKoin()
        LavendrBackend.stop()
    }

    /** The first constant of the enum [name]. */
    private fun first(name: String): Any = Class.forName(name).enumConstants!![0]

    @Test
    fun everyRequestedDefinitionResolves() {
        LavendrBackend.start()
        RuntimeEnvironment.getApplication().startManifestProviders()
        val koin = GlobalContext.get()
        // What `by viewModel()`, `by inject()`, `get()`, `koinViewModel()`, `koinInject()` and the app's own resolvers ask for
        // across src/main/java (less build-excludes.txt).
        val names = listOf(
            "ads.BannerAdListener", "ads2.InterstitialAdManager", "api.result.AuthSession", "app.account.MyProfileApi",
            "app.account.NotificationApi", "app.account.ProfileApi", "app.analytics.events.EventTracker",
            "app.auth.LogoutManager", "app.avatar.SavedDateState", "app.calnelin.KoreaIdentityViewModel",
            "app.camera.FaceDetector", "app.chat.firebase.PresenceStore", "app.chat.firebase.SessionController",
            "app.choice.MeasureViewModel", "app.choice.MultiSelectItemEditViewModel",
            "app.choice.RadioItemEditViewModel", "app.choice.SingleItemEditViewModel", "app.debug.LogSource",
            "app.deeplink.DeeplinkHandler", "app.deeplink.ImageLoader", "app.deeplink.InactivityNotificationScheduler",
            "app.deeplink.SpecialOfferManager", "app.facebook.FacebookLoginHelper",
            "app.favorites.FavoriteArtistsViewModel", "app.favorites.MyProfileViewModel",
            "app.favorites.SpotifySearchViewModel", "app.feed.FeedViewModel2", "app.image.CacheFileProvider",
            "app.image.ImageLoader", "app.image.ImagePicker", "app.likes.WhoLikesMeViewModel",
            "app.lorlezo.InAppNotificationHandler", "app.match.MatchViewModel", "app.media.video.VideoPickerObserver",
            "app.notifications.InAppNotificationScheduler", "app.onboarding.facebook.FacebookRecoverViewModel",
            "app.options.PremiumViewModel", "app.prefs.LocationNamer", "app.prefs.PremiumProvider",
            "app.prefs.UserPreferences", "app.prefs.Validator", "app.premium.PremiumViewModel",
            "app.presence.PresenceCollector", "app.remoteconfig.AppRemoteConfig", "app.settings.FreezeAccountViewModel",
            "app.settings.FreezeAccountViewModel2", "app.settings.NotificationSettingsViewModel",
            "app.settings.PreferencesViewModel", "app.settings.ProfileViewModel", "app.settings.ProfileViewModel2",
            "app.settings.SettingsViewModel", "app.settings.ToggleSettingsViewModel",
            "app.talrovan.WhoLikesMeViewModel", "app.theme.ThemeManager", "app.ui.ClientInfo",
            "app.ui.adapter.CountdownState", "app.update.UpdateAction", "app.viewmodel.ConversationsViewModel",
            "app.viewmodel.FacebookPhotosViewModel", "app.viewmodel.FeelingsViewModel",
            "app.viewmodel.FingerprintViewModel", "app.viewmodel.FreezeViewModel",
            "app.viewmodel.InstagramConnectViewModel", "app.viewmodel.ItemsViewModel", "app.viewmodel.ListViewModel",
            "app.viewmodel.PhotoSnapViewModel", "app.viewmodel.PhotosViewModel", "app.viewmodel.PremiumCheckViewModel",
            "app.viewmodel.PremiumViewModel", "app.viewmodel.TravelViewModel", "app.viewmodel.VideoSnapViewModel",
            "app.voice.ChatSettingsProvider", "app.voice.ChatSuggestionProvider", "app.voice.SongPlayer",
            "billing.trial.BillingManager", "billing.trial.ProductHolder", "coil.ImageLoader",
            "com.google.firebase.crashlytics.FirebaseCrashlytics", "com.google.firebase.database.FirebaseDatabase",
            "com.mirelix.lavendr.auth.InstagramLoginViewModel", "com.mirelix.lavendr.ui.chat.ChatViewModel",
            "com.mirelix.lavendr.ui.chat.ChatViewModel2",
            "com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel",
            "com.mirelix.lavendr.ui.myprofile.edit.ProfileEditViewModel",
            "com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailViewModel",
            "com.mirelix.lavendr.ui.myprofile.settings.ChangePasswordViewModel",
            "com.mirelix.lavendr.ui.onboarding.FacebookConnectViewModel",
            "com.mirelix.lavendr.ui.onboarding.OnboardingHandler", "com.mirelix.lavendr.ui.onboarding.SignUpViewModel",
            "com.mirelix.lavendr.ui.onboarding.guide.OnboardingViewModel",
            "com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel",
            "com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel2",
            "com.mirelix.lavendr.ui.premium.standard.PremiumViewModel",
            "com.mirelix.lavendr.ui.premium.standard.PremiumViewModel2",
            "com.mirelix.lavendr.ui.profile.ProfileViewModel", "com.mirelix.lavendr.ui.profile.ProfileViewModel2",
            "com.mirelix.lavendr.ui.report.ReportViewModel",
            "com.mirelix.lavendr.ui.verification.ProfileVerificationViewModel", "consent.ConsentManager",
            "emailverification.EmailVerificationViewModel", "logging.RemoteLogger", "photo.ui.PhotoCropViewModel",
            "swiping.DiscoverViewModel", "ui.conversations.ConversationListViewModel",
            "ui.myprofile.consent.DataConsentViewModel", "ui.premium.trial.SpecialOfferTrialViewModel",
            "vf.FeelingsViewModel", "viewmodel.LocationViewModel",
        )
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val lifecycle = screen.lifecycle
        // The parameters the screens pass (null where they may).
        val params = mapOf(
            "ads.BannerAdListener" to parametersOf(screen), "ads2.InterstitialAdManager" to parametersOf(screen),
            "app.deeplink.DeeplinkHandler" to parametersOf(screen), "app.presence.PresenceCollector" to parametersOf(screen),
            "app.image.ImagePicker" to parametersOf(screen, { _: Uri?, _: Boolean -> }),
            "app.media.video.VideoPickerObserver" to parametersOf(screen, { _: Uri, _: Boolean -> }),
            "app.voice.ChatSuggestionProvider" to parametersOf(lifecycle), "app.voice.SongPlayer" to parametersOf(lifecycle),
            "app.voice.ChatSettingsProvider" to parametersOf(VoiceDetail("voice"), lifecycle),
            "billing.trial.BillingManager" to parametersOf(lifecycle, newBillingClient(screen, BillingClientConfigurer), { _: Boolean -> }),
            "app.update.UpdateAction" to parametersOf(Versions(1, listOf(), listOf(), listOf(), 1, 1),
                screen.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}),
            "app.choice.MeasureViewModel" to parametersOf(first("app.choice.MeasureViewModel\$MeasureType"), null),
            "app.choice.MultiSelectItemEditViewModel" to parametersOf(first("app.choice.MultiSelectItemEditViewModel\$ItemType")),
            "app.choice.RadioItemEditViewModel" to parametersOf(first("app.choice.RadioItemEditViewModel\$ItemType"), null),
            "app.choice.SingleItemEditViewModel" to parametersOf(first("app.choice.SingleItemEditViewModel\$ItemType"), null),
            "app.favorites.MyProfileViewModel" to parametersOf(null), "app.ui.adapter.CountdownState" to parametersOf(null),
            "app.viewmodel.FacebookPhotosViewModel" to parametersOf(null),
            "app.match.MatchViewModel" to parametersOf(null, null, null, 1L),
            "app.premium.PremiumViewModel" to parametersOf(null, first("app.analytics.events.AnalyticsEvent\$PremiumScreenSpecialOffer\$SpecialOfferOrigin")),
            "app.viewmodel.FeelingsViewModel" to parametersOf(first("com.mirelix.lavendr.entity.feelings.FeelingsEntityType")),
            "app.viewmodel.ItemsViewModel" to parametersOf(listOf<Any>(), 0),
            "app.viewmodel.PhotoSnapViewModel" to parametersOf(null, 1L, null, true, null),
            "app.viewmodel.VideoSnapViewModel" to parametersOf(null, 1L, null, true, null),
            "com.mirelix.lavendr.ui.chat.ChatViewModel" to parametersOf(1L, false),
            "com.mirelix.lavendr.ui.onboarding.guide.OnboardingViewModel" to parametersOf(false, first("onboarding.OnboardingType"), null),
            "com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel" to
                parametersOf(Gson().fromJson("""{"id":1,"personal":{"name":"Sam"},"photos":{}}""", PublicProfile::class.java), false),
            "com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel2" to
                parametersOf(LorleZoProfileView(1, null, null, null), false, first("com.mirelix.lavendr.ui.profile.ProfileActivity\$OpenedFrom")),
            "com.mirelix.lavendr.ui.premium.standard.PremiumViewModel" to parametersOf(
                first("com.mirelix.lavendr.ui.premium.standard.PremiumActivity\$OpenedFrom"),
                first("app.analytics.events.AnalyticsEvent\$PremiumScreenOpen\$PremiumScreenOrigin")),
            "com.mirelix.lavendr.ui.premium.standard.PremiumViewModel2" to
                parametersOf(first("app.analytics.events.AnalyticsEvent\$PremiumScreenOpen\$PremiumScreenOrigin")),
            "com.mirelix.lavendr.ui.profile.ProfileViewModel2" to parametersOf(null, 1L,
                first("com.mirelix.lavendr.ui.profile.ProfileActivity\$OpenedFrom"), first("com.mirelix.lavendr.model.entity.SwipeOrigin")),
            "com.mirelix.lavendr.ui.report.ReportViewModel" to parametersOf(1L, null),
            "app.viewmodel.TravelViewModel" to parametersOf(52.5, 13.4, 10_000),
            "emailverification.EmailVerificationViewModel" to parametersOf(first("emailverification.FeedbackEntryPoint")),
            "photo.ui.PhotoCropViewModel" to parametersOf(Uri.EMPTY, false),
            "vf.FeelingsViewModel" to parametersOf(first("app.model2.FaceCheckResult")),
        )
        val failed = names.filter { name ->
            val qualifier = if (name == "app.debug.LogSource") named("debugToolLogsConsumer") else null
            runCatching { koin.get<Any>(Class.forName(name).kotlin, qualifier) { params[name] ?: parametersOf() } }
                .onFailure { var c: Throwable = it; while (c.cause != null) c = c.cause!!; println("$name: $c") }.isFailure
        }
        assertEquals(emptyList<String>(), failed)
    }
}
