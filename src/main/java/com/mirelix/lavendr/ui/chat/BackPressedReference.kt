/*
 * Adapts the dispatcher into a no-argument callback that dispatches a back press on each call.
 */
package com.mirelix.lavendr.ui.chat

import androidx.activity.OnBackPressedDispatcher

internal class BackPressedReference(
    private val dispatcher: OnBackPressedDispatcher,
) : () -> Unit {

    override fun invoke() {
        dispatcher.onBackPressed()
    }
}
