package app.update

/**
 * Represents the version information for app updates
 *
 * @property currentVersion The current version of the app
 * @property updateRecommended List of versions that have recommended updates
 * @property updateOnboardingRequired List of versions that require onboarding update
 * @property updateInAppRequired List of versions that require in-app update
 * @property latestSupportedVersion The minimum version currently supported
 * @property daysForRecommendedUpdate Days an update must be available before it is recommended
 */
data class Versions(
    val currentVersion: Long,
    val updateRecommended: List<Long>,
    val updateOnboardingRequired: List<Long>,
    val updateInAppRequired: List<Long>,
    val latestSupportedVersion: Long,
    val daysForRecommendedUpdate: Long,
)
