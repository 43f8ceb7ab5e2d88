package ui.onboarding.guide

/**
 * The steps of the onboarding guide; route names the step's destination in the guide's NavHost.
 */
enum class OnboardingScreen(val route: String) {
    Email("email"),
    Password("password"),
    Name("name"),
    Birthday("birthday"),
    Photo("photo"),
    About("about"),
    Notifications("notifications"),
    EmailVerificaiton("email_verification"),
}
