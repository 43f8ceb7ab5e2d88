package app.lorlezo

import app.notifications.InAppNotification
import app.notifications.ProfileEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * The in-app banner and profile-event bus between screens: the home screen shows the messages,
 * tabs react to the events.
 */
interface InAppNotificationHandler {
    val messages: SharedFlow<InAppNotification>
    val events: SharedFlow<ProfileEvent>

    fun sendMessage(message: InAppNotification?)

    fun sendEvent(event: ProfileEvent?)

    fun hasSubscribers(): Boolean
}
