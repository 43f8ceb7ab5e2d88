package app.di3

import app.choice.MultiSelectItemEditViewModel
import app.favorites.FavoriteArtistsViewModel
import app.favorites.MyProfileViewModel
import app.favorites.SpotifySearchViewModel
import app.feed.FeedViewModel2
import app.calnelin.KoreaIdentityViewModel
import app.avatar.LorleZoProfileView
import app.settings.PreferencesViewModel
import app.settings.ProfileViewModel2
import app.settings.SettingsViewModel
import app.viewmodel.FeelingsViewModel
import app.viewmodel.InstagramConnectViewModel
import app.viewmodel.PhotoSnapViewModel
import app.viewmodel.VideoSnapViewModel
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel
import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailViewModel
import com.mirelix.lavendr.ui.myprofile.settings.ChangePasswordViewModel
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel2
import com.mirelix.lavendr.ui.premium.standard.PremiumViewModel2
import com.mirelix.lavendr.ui.premium.standard.PremiumViewModel as StandardPremiumViewModel
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.ui.verification.ProfileVerificationViewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import com.mirelix.lavendr.ui.profile.ProfileViewModel2 as OtherProfileViewModel
/**
 * Every entry is a factory, so each injection builds a new instance and no two screens share view
 * model state. Each get() is resolved by the type of the constructor parameter in that position,
 * so these argument lists must change whenever a constructor signature changes. A type with no
 * definition only fails when that view model is requested, not when the module is loaded.
 */
val appViewModelModule = module {
    factory() {
        MyProfileEditViewModel(get(), get(), get(), get(), get(), get())
    }

    factory(definition = PlainViewModelFactory2::create)

    factory() {
        ProfileViewModel2(get(), get(), get())
    }

    factory() {
        ChangePasswordViewModel(get(), get())
    }

    factory() {
        PreferencesViewModel(get(), get(), get(), get(), get())
    }

    factory() {
        MultiSelectItemEditViewModel(get(), get(), get())
    }

    // The profile, its id, where it was opened from and the swipe origin, in that order; the
    // profile is null when the screen was opened by id.
    factory { (profile: PublicProfile?, userId: Long?, openedFrom: ProfileActivity.OpenedFrom, swipeOrigin: SwipeOrigin) ->
        OtherProfileViewModel(profile, userId, swipeOrigin, get(), get(), get(), get(), openedFrom)
    }

    factory() {
        PremiumViewModel2(get(), get(), get(), get(), get(), get(), get())
    }

    factory() {
        FeelingsViewModel(get(), get(), get())
    }

    factory() {
        SpotifySearchViewModel(get(), get(), get(), get())
    }

    factory() {
        FavoriteArtistsViewModel(get(), get(), get())
    }

    factory { (initialName: String?) ->
        MyProfileViewModel(initialName, get())
    }

    // The arguments are the profile view, the powerless flag, then the OpenedFrom value, in that
    // order.
    factory { (message: LorleZoProfileView, isPowerless: Boolean, openedFrom: ProfileActivity.OpenedFrom) ->
        PowerMessagesViewModel2(message, isPowerless, openedFrom, get(), get(), get(), get(), get())
    }

    factory() {
        ProfileVerificationViewModel(get(), get(), get(), get(), get(), get())
    }

    // The chat user, snap id, snap URL, sender flag and message, in that order; each string and
    // the user may be null.
    factory { (chatUser: ChatUser?, snapId: Long, message: String?, fromSender: Boolean, chatId: String?) ->
        PhotoSnapViewModel(chatUser, snapId, message, fromSender, chatId, get(), get(), get())
    }

    factory { (chatUser: ChatUser?, snapId: Long, message: String?, fromSender: Boolean, chatId: String?) ->
        VideoSnapViewModel(chatUser, snapId, message, fromSender, chatId, get(), get(), get())
    }

    factory() {
        InstagramConnectViewModel(get(), get())
    }

    factory() {
        FeedViewModel2(get(), get(), get())
    }

    // The current e-mail and whether the password may be left out; both are optional.
    factory { params ->
        ChangeEmailViewModel(get(), get(), params.getOrNull(), params.getOrNull() ?: false)
    }

    factoryOf(::StandardPremiumViewModel)

    factoryOf(::KoreaIdentityViewModel)
}
