package com.mirelix.lavendr.ui.profile

/**
 * Outcomes of a profile load; posted as one-off events by ProfileViewModel.
 */
sealed class ProfileEvent {
    object Success : ProfileEvent()
    object ErrorShown : ProfileEvent()
}
