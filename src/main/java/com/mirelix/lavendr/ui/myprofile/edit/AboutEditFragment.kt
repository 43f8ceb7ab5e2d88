/*
 * A fragment with a single input field for editing one profile value, whose view model is built
 * with the value passed through createArguments. On view creation the field takes focus, the
 * cursor moves to the end and the keyboard is requested. The view model's status stream drives the
 * screen: loading hides the keyboard and shows a loading state, success shows a toast and leaves
 * the screen, and error restores the content and shows a toast. When hosted by
 * ProfileEditActivity, its enter and exit transitions also change that activity's toolbar.
 */
package com.mirelix.lavendr.ui.myprofile.edit

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import com.mirelix.lavendr.R
import app.ui.base.BindingFragment
import app.databinding.FormInputBinding
import app.ext.hideKeyboard
import app.ext.observeLiveData
import app.ext.placeCursorToEnd
import app.ext.showKeyboard
import app.favorites.MyProfileViewModel
import app.favorites.RetryHandler
import api.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import logging.Logger

class AboutEditFragment : BindingFragment<FormInputBinding>(R.layout.o0, R.string.Q3), RetryHandler {

    companion object {

        /**
         * The "arg_value" key must match the key read when the view model is created below.
         */
        fun createArguments(value: String?) = Bundle().apply {
            putString("arg_value", value)
        }

    }

    /**
     * Koin builds the view model with the stored string as its parameter, which is null when there
     * are no arguments or no value under the key.
     */
    override val viewModel by viewModel<MyProfileViewModel> {
        parametersOf(arguments?.getString("arg_value"))
    }

    override fun setupViews() {
        observeLiveData(viewModel.statusLiveData) {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    activity?.hideKeyboard()
                    viewModel.showLoading()
                }
                ResourceStatus.SUCCESS -> {
                    showToastRes(R.string.V7)
                    // Success leaves the screen through the activity's back handling rather than
                    // removing the fragment directly.
                    activity?.onBackPressed()
                }
                ResourceStatus.ERROR -> {
                    viewModel.showContent()
                    // The error's own text is shown when present; otherwise a fixed fallback
                    // string is used.
                    val aboutEditString = it.errorType ?: getString(R.string.c6)
                    showToast(aboutEditString)
                }
            }
        }
        observeLiveData(viewModel.profile) {
            Logger.tag(this::class.java.simpleName)
        }
    }

    /**
     * This runs on every transition of this fragment, so entering animates the host toolbar and
     * leaving restores it; in any other host activity the safe cast makes both branches do
     * nothing.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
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
        with(binding.input) {
            requestFocus()
            placeCursorToEnd()
            // The keyboard request is posted with a 500 ms delay instead of being made
            // immediately, and onStop hides the keyboard again.
            postDelayed({ activity?.showKeyboard(binding.input) }, 500)
        }
    }

    /**
     * Retry only switches the view back to its content and does not resend anything.
     */
    override fun retry() {
        viewModel.showContent()
    }

}
