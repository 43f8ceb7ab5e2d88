package app.deeplink

import android.app.Activity
import app.model2.MainTab

/**
 * Opens the home tab that the link which started the activity names by its route, e.g.
 * lavendr://conversations.
 */
class DeeplinkHandler(private val activity: Activity) {
    fun setOnTabSelected(onTabSelected: (MainTab) -> Unit) {
        val route = activity.intent?.data?.let { it.host ?: it.lastPathSegment } ?: return
        onTabSelected(MainTab.fromRouteName(route))
    }
}
