/*
 * Events the profile view model emits to steer the fragment's navigation.
 */
package app.options

sealed class ProfileEvent {

    object NoOp : ProfileEvent()

    data class OpenPremium(val item: PremiumItem) : ProfileEvent()

    object Refresh : ProfileEvent()

    data class ShowPremiumFeature(val index: Int) : ProfileEvent()
}
