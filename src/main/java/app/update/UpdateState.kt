package app.update

/**
 * Represents the current state of the app's update process
 */
sealed class UpdateState(val updateType: UpdateType) {
    /**
     * Indicates that the app requires an onboarding update to proceed
     */
    object OnboardingUpdateRequired :
        UpdateState(updateType = UpdateType.UpdateRequired)

    /**
     * Indicates that the app requires an in-app update to continue using certain features
     */
    object InAppUpdateRequired :
        UpdateState(updateType = UpdateType.UpdateRequired)

    /**
     * Indicates that an update is recommended but not required
     */
    object UpdateRecommended :
        UpdateState(updateType = UpdateType.UpdateRecommended)

    /**
     * Indicates that no update is currently required
     */
    object NoUpdate : UpdateState(updateType = UpdateType.NoUpdate)
}
