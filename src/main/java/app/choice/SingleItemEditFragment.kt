/*
 * Edits one text value. The view model is built from the item type and starting value that
 * createArgs packs. When the view is created, the input gets focus and the keyboard opens. Save
 * results then drive the screen: loading hides the keyboard, success shows a toast and goes back,
 * and an error restores the content with a message.
 */
package app.choice

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import app.databinding.TextInputBinding
import app.ext.hideKeyboard
import app.ext.observeLiveData
import app.ext.placeCursorToEnd
import app.ext.showKeyboard
import app.prefs.UserPreferences
import app.ui.base.BindingFragment
import api.result.ResourceStatus
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SingleItemEditFragment(private val prefs: UserPreferences) :
    BindingFragment<TextInputBinding>(R.layout.E0, R.string.N5),
    InputValidator {
    companion object {

        /**
         * The keys written here must match the ones read in the viewModel delegate; a fragment
         * created without this bundle fails the non-null cast there.
         */
        fun createArgs(itemType: SingleItemEditViewModel.ItemType, value: String?): Bundle {
            return Bundle().apply {
                putSerializable("arg_item_type", itemType)
                putString("arg_value", value)
            }
        }
    }

    override val viewModel: SingleItemEditViewModel by viewModel {

        val type = arguments?.getSerializable("arg_item_type") as SingleItemEditViewModel.ItemType
        val value = arguments?.getString("arg_value")

        parametersOf(type, value)

    }

    override fun setupViews() {

        observeLiveData(viewModel.resultLiveData) {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    activity?.hideKeyboard()
                    viewModel.showLoading()
                }
                ResourceStatus.SUCCESS -> {
                    showToastRes(R.string.V7)
                    activity?.onBackPressed()
                }
                ResourceStatus.ERROR -> {
                    viewModel.showContent()
                    showToast(it.message ?: getString(R.string.c6))
                }
            }
        }


        // The body only tags the logger, but the observation itself matters: profileLiveData comes
        // from asLiveData, so it collects, and holds a value for whenProfileLoaded, only while
        // something observes it.
        observeLiveData(viewModel.profileLiveData) {
            Logger.tag(this@SingleItemEditFragment.javaClass.simpleName)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Enter and exit are paired, so the host's toolbar animates in when this screen appears
        // and is restored when it leaves; hosts other than ProfileEditActivity are left alone.
        if (enter) {
            (activity as? ProfileEditActivity)?.animateToolbarIn()
        } else {
            (activity as? ProfileEditActivity)?.restoreToolbar()
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onStop() {
        super.onStop()
        activity?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.input.apply {
            requestFocus()
            placeCursorToEnd()

            // Open the keyboard once the input has settled on screen
            postDelayed({ activity?.showKeyboard(binding.input) }, 500L)
        }
    }

    override fun retry() {
        viewModel.showContent()
    }
}
