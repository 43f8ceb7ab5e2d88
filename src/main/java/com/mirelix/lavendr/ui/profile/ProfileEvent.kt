package com.mirelix.lavendr.ui.profile

/**
 * Outcomes of an unmatch; posted as one-off events by ProfileViewModel.
 */
sealed class ProfileEvent {
    object UnmatchedMessage : ProfileEvent()
    object ShowError : ProfileEvent()
}
