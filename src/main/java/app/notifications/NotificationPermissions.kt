/*
 * Context helpers: one reports whether the app may post notifications, the other shows a dialog
 * whose action opens the app's system settings.
 */
package app.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager
import app.ui.PermissionChecker
import com.mirelix.lavendr.R
import dialog.showMessageDialog

fun Context.isNotificationsEnabled(): Boolean {
    return NotificationManagerCompat.from(this).areNotificationsEnabled()
}

/**
 * Shown under the tag notification_permission on the given FragmentManager, without checking
 * isNotificationsEnabled first.
 */
fun Context.showPermissionPrompt(fragmentManager: FragmentManager) {
    showMessageDialog(
        getString(R.string.notification_permission_title),
        getString(R.string.notification_permission_message),
        getString(R.string.notification_permission_action)
    ) { PermissionChecker.openAppSettings(this) }.show(
        fragmentManager, "notification_permission"
    )
}
