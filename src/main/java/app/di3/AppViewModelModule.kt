package app.di3

import app.calnelin.KoreaIdentityViewModel
import app.avatar.LorleZoProfileView
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel2
import com.mirelix.lavendr.ui.premium.standard.PremiumViewModel as StandardPremiumViewModel
import com.mirelix.lavendr.ui.profile.ProfileActivity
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
    // The profile, its id, where it was opened from and the swipe origin, in that order; the
    // profile is null when the screen was opened by id.
    factory { (profile: PublicProfile?, userId: Long?, openedFrom: ProfileActivity.OpenedFrom, swipeOrigin: SwipeOrigin) ->
        OtherProfileViewModel(profile, userId, swipeOrigin, get(), get(), get(), get(), openedFrom)
    }

    // The arguments are the profile view, the powerless flag, then the OpenedFrom value, in that
    // order.
    factory { (message: LorleZoProfileView, isPowerless: Boolean, openedFrom: ProfileActivity.OpenedFrom) ->
        PowerMessagesViewModel2(message, isPowerless, openedFrom, get(), get(), get(), get(), get())
    }

    factoryOf(::StandardPremiumViewModel)

    factoryOf(::KoreaIdentityViewModel)
}
