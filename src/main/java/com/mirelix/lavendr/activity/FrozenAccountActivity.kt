/*
 * Keeps the user on a frozen-account screen until the view model reports the account unfrozen.
 * Each resume calls refresh. The loading stream toggles the view model's loading display, an
 * Unfrozen event replaces this screen with the main one, and Dismissed shows a toast.
 */
package com.mirelix.lavendr.activity

import android.content.Context
import android.content.Intent
import app.core2.LoadingView
import app.ext.observeWith
import app.ui.base.ToolbarActivity
import app.viewmodel.FreezeViewModel
import app.viewmodel.ProfileEvent
import com.mirelix.lavendr.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FrozenAccountActivity : ToolbarActivity(R.layout.j), LoadingView {

    override val viewModel: FreezeViewModel by viewModel()

    override fun onViewReady() {
        observeWith(viewModel.loading) { loading ->
            if (loading!!){
                viewModel.showLoading()
            }else {
                viewModel.hideLoading()
            }
        }

        observeWith(viewModel.events) { event ->
            when(event){
                is ProfileEvent.Unfrozen -> {
                    startActivity(MainActivity.createIntent(this))
                    finish()
                }
                is ProfileEvent.Dismissed -> {
                    showToastRes(R.string.c6)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    companion object {
        /**
         * NEW_TASK with CLEAR_TASK starts this screen as the root of a cleared task, so back
         * cannot return to earlier screens.
         */
        fun createIntent(context: Context) = Intent(context, FrozenAccountActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

}
