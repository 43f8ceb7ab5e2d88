package app.update

import com.google.android.play.core.install.model.AppUpdateType

/**
 * How urgent an update is; a required update runs the immediate flow, any other the flexible one.
 */
enum class UpdateType {
    UpdateRequired,
    UpdateRecommended,
    NoUpdate;

    fun asAppUpdateType(): Int =
        if (this == UpdateRequired) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
}
