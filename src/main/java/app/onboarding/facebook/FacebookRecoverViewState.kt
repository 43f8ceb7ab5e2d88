/*
 * Immutable screen state holding the edited email, the current load step and an error flag.
 */
package app.onboarding.facebook

data class FacebookRecoverViewState(
    val email: String = "",
    val screenState: LoadState2,
    val error: Boolean = false,
)
