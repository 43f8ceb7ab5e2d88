/*
 * Outcomes the change-password screen handles once each: hide the keyboard, report success, or
 * show an error with its type.
 */
package com.mirelix.lavendr.ui.myprofile.settings

sealed class ChangePasswordEvent {
    object ChangePasswordHideKeyboard : ChangePasswordEvent()
    object ChangePasswordSuccess : ChangePasswordEvent()
    data class Error(val errorType: String?) : ChangePasswordEvent()
}
