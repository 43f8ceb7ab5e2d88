/*
 * Screen outcomes: an error with optional type, success, or keyboard hiding.
 */
package com.mirelix.lavendr.ui.myprofile.settings

sealed class ViewState {
    data class Error(
        val errorType: String?,
    ) : ViewState()

    object Success : ViewState()

    object HideKeyboard : ViewState()
}
