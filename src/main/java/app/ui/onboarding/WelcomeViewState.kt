package app.ui.onboarding

//
// State for Welcome View.
// ========================
//
// This is the view state for the Welcome View
//
data class WelcomeViewState(val loading: Boolean = false,
                            val showFacebookUnavailableDialog: Boolean = false)
