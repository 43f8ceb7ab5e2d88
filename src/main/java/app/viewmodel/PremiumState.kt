/*
 * Either asks for a profile refresh or carries the premium flag plus the billing trial state.
 */
package app.viewmodel

sealed class PremiumState {
    data object RefreshMyProfile : PremiumState()
    data class PremiumLoaded(val premium: Boolean, val state: billing.trial.PremiumState) : PremiumState()
}
