/*
 * Declares a Koin module that tells Koin how to build each of these fragments, so that fragments
 * taking constructor arguments can be created by the Koin fragment factory instead of through a
 * no-argument constructor. Each `fragment` block is a factory, so every request builds a new
 * fragment instance.
 */
package app.di3

import app.choice.MultiSelectItemEditFragment
import app.choice.SingleItemEditFragment
import app.choice.SingleSelectItemEditFragment
import app.choice.SliderItemEditFragment
import app.favorites.FavoriteArtistsFragment
import app.favorites.FavoriteSongFragment
import app.settings.FreezeAccountFragment
import app.settings.FreezeAccountFragment2
import app.settings.NotificationSettingsFragment
import app.settings.ToggleSettingsFragment
import com.mirelix.lavendr.ui.myprofile.edit.AboutEditFragment
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditFragment
import com.mirelix.lavendr.ui.myprofile.settings.ChangePasswordFragment
import com.mirelix.lavendr.ui.myprofile.settings.EmailSettingsFragment
import com.mirelix.lavendr.ui.myprofile.settings.SearchPreferencesFragment
import com.mirelix.lavendr.ui.myprofile.settings.SettingsFragment
import com.mirelix.lavendr.ui.profile.ProfileFragment
import org.koin.androidx.fragment.dsl.fragment
import org.koin.core.module.Module
import org.koin.dsl.module

val fragmentModule: Module = module {
    fragment {
        // Each `get()` resolves its argument from the Koin graph by the type of the matching
        // constructor parameter. Adding a parameter needs one more `get()` here. A type with no
        // definition fails when the fragment is created, not when the module loads.
        MyProfileEditFragment(get(), get(), get(), get(), get())
    }

    fragment {
        SingleItemEditFragment(get())
    }

    fragment {
        SettingsFragment()
    }

    fragment {
        FreezeAccountFragment2()
    }

    fragment {
        FreezeAccountFragment()
    }

    fragment {
        EmailSettingsFragment()
    }

    fragment {
        ChangePasswordFragment()
    }

    fragment {
        NotificationSettingsFragment()
    }

    fragment {
        ToggleSettingsFragment(get())
    }

    fragment {
        SearchPreferencesFragment()
    }

    fragment {
        MultiSelectItemEditFragment()
    }

    fragment {
        SingleSelectItemEditFragment(get())
    }

    fragment {
        SliderItemEditFragment()
    }

    fragment {
        ProfileFragment()
    }

    fragment {
        AboutEditFragment()
    }

    fragment {
        FavoriteSongFragment()
    }

    fragment {
        FavoriteArtistsFragment()
    }
}
