/*
 * ProfileEditActivity observes navigationEvents and adds each AddFragment's class, with its
 * optional arguments, as a back-stacked fragment.
 */
package com.mirelix.lavendr.ui.myprofile.edit

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.base.BaseViewModel
import app.ext.SingleEventLiveData

class ProfileEditViewModel : BaseViewModel() {

    val navigationEvents = SingleEventLiveData<NavigationEvent>()

    sealed class NavigationEvent {

        data class AddFragment(
                val fragmentClass: Class<out Fragment>, val arguments: Bundle? = null
        ) : NavigationEvent()

    }

}
