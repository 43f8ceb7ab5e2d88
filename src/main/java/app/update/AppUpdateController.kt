package app.update

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.requestAppUpdateInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Class to handle app updates.
 * The class uses kotlin coroutines to handle the update flow.
 * The class also uses the [AppUpdateManager] to fetch the app update info.
 * The class also uses the [InstallStateUpdatedListener] to listen to the update state.
 * The class provides a [StateFlow] to listen to the update state.
 * The class provides a [StateFlow] to listen to the update progress.
 * The class provides a method to start the update flow.
 */
class AppUpdateController(
    private val versions: Versions,
    private val appUpdateManager: AppUpdateManager,
    private val updateLauncher: ActivityResultLauncher<IntentSenderRequest>,
) : UpdateAction {

    /**
     * The state stays NoUpdate until a refresh completes.
     */
    private val updateState = MutableStateFlow<UpdateState>(UpdateState.NoUpdate)
    /**
     * A single instance is kept so the same listener object is passed when monitoring starts and
     * again in startUpdate.
     */
    private val installListener = InstallStateUpdatedListener { state ->
        onInstallState(state)
    }

    // Variable to hold the app update info
    private var appUpdateInfo: AppUpdateInfo? = null

    // StateFlow to listen to the update state
    override val result: MutableStateFlow<UpdateState>
        get() = updateState

    // StateFlow to listen to the update progress
    override val inProgress = MutableStateFlow(false)

    override fun startUpdateMonitoring() {
        appUpdateManager.completeUpdate()
        appUpdateManager.registerListener(installListener)
    }

    // This function is called when the install state is updated
    private fun onInstallState(state: InstallState) {
        // Check if the update is downloaded
        val isUpdateInProgress = state.installStatus() == InstallStatus.DOWNLOADED
        // This class never sets inProgress back to false.
        if (isUpdateInProgress) {
            inProgress.update { true }
        }
    }

    // Refreshes the update state when the owner is created
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The refresh runs in the owner's lifecycle scope, so it is cancelled when the owner is
        // destroyed.
        owner.lifecycleScope.launch {
            refreshUpdateState(versions)
        }
    }

    // Stops listening for the install state when the owner is destroyed
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        appUpdateManager.unregisterListener(installListener)
    }

    // Launches the update intent through the activity result launcher
    private fun launchUpdateFlow(
        sender: IntentSender,
        requestCode: Int,
        fillInIntent: Intent?,
        flagsMask: Int,
        flagsValues: Int,
        extraFlags: Int,
        options: Bundle?,
    ) {
        // The builder takes values first and mask second, which is the reverse of the parameter
        // order here.
        val request = IntentSenderRequest.Builder(sender)
            .setFillInIntent(fillInIntent)
            .setFlags(flagsValues, flagsMask)
            .build()
        updateLauncher.launch(request)
    }

    /**
     * Fetch the update state from the [AppUpdateManager] and update the [updateState]
     */
    suspend fun refreshUpdateState(versions: Versions) {
        try {
            // The info is cached so that startUpdate can use it later. startUpdate stays a no-op
            // until one fetch has succeeded.
            val appUpdateInfo = appUpdateManager.requestAppUpdateInfo().also {
                this.appUpdateInfo = it
            }
            // Check if the update type is flexible update
            val isFlexibleUpdateType = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            // Check if the update type is immediate update
            val isImmediateUpdateType = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            val updateAvailability = appUpdateInfo.updateAvailability()

            // This runs before updateState is recomputed, so startUpdate here uses the update type
            // from the previous state, which is NoUpdate on the first refresh.
            if (updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                val installStatus = appUpdateInfo.installStatus()
                if (installStatus == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate()
                } else {
                    startUpdate()
                }
            }

            // The branches are checked in order and the first match wins, so a version listed in
            // several lists gets the earliest matching state.
            updateState.update {
                when {
                    // No update is available
                    updateAvailability != UpdateAvailability.UPDATE_AVAILABLE -> UpdateState.NoUpdate

                    // Check if the update is onboarding required and immediate update type is allowed
                    versions.updateOnboardingRequired.contains(versions.currentVersion) && isImmediateUpdateType -> {
                        UpdateState.OnboardingUpdateRequired
                    }

                    // Check if the current version is less than the latest supported version and immediate update type is allowed
                    versions.currentVersion < versions.latestSupportedVersion && isImmediateUpdateType -> {
                        UpdateState.InAppUpdateRequired
                    }

                    // Check if the update is in-app required and immediate update type is allowed
                    versions.updateInAppRequired.contains(versions.currentVersion) && isImmediateUpdateType -> {
                        UpdateState.InAppUpdateRequired
                    }

                    // Check if the update is recommended; unknown staleness counts as old enough
                    versions.updateRecommended.contains(versions.currentVersion) -> {
                        // A missing staleness becomes Int.MAX_VALUE and passes the check. With 3
                        // days against a threshold of 7 the result is NoUpdate, and with 7 or more
                        // it is UpdateRecommended, provided flexible updates are allowed.
                        when ((appUpdateInfo.clientVersionStalenessDays() ?: Int.MAX_VALUE) >= versions.daysForRecommendedUpdate && isFlexibleUpdateType) {
                            true -> UpdateState.UpdateRecommended
                            false -> UpdateState.NoUpdate
                        }
                    }

                    // No rule matched
                    else -> UpdateState.NoUpdate
                }
            }
        } catch (exception: Exception) {
            // Any failure falls back to no update
            updateState.update { UpdateState.NoUpdate }
        }
    }

    /**
     * Start the update flow for the update type of the current [updateState]
     * using the [AppUpdateManager].
     * Does nothing until the app update info has been fetched.
     */
    override fun startUpdate() {
        // Before the first successful refresh there is no info, and the call returns silently.
        val appUpdateInfo = appUpdateInfo ?: return

        // Listen for install state updates when flexible updates are allowed
        val isFlexibleAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        if (isFlexibleAllowed) {
            appUpdateManager.registerListener(installListener)
        }

        // Start the update flow
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            updateState.value.updateType.asAppUpdateType(),
            ::launchUpdateFlow,
            0 // Request code is not used
        )
    }
}
