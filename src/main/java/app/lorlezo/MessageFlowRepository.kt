/*
 * Delivers in-app notifications and profile events to collectors through two hot shared flows with
 * no replay, one for each kind.
 */
package app.lorlezo

import app.notifications.InAppNotification
import app.notifications.ProfileEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MessageFlowRepository : InAppNotificationHandler {
    /**
     * With replay 0 and no buffer, an emit made while nothing is collecting returns at once and
     * the value is lost.
     */
    private val messageFlow = MutableSharedFlow<InAppNotification>(replay = 0)
    override val messages: SharedFlow<InAppNotification> = messageFlow

    private val eventFlow = MutableSharedFlow<ProfileEvent>(replay = 0)
    override val events: SharedFlow<ProfileEvent> = eventFlow


    /**
     * Each call starts a fresh coroutine on Dispatchers.Default, so the caller never waits. Nulls
     * are dropped, and two quick calls may reach collectors in either order.
     */
    override fun sendMessage(message: InAppNotification?) {
        CoroutineScope(Dispatchers.Default).launch {
            message?.let {
                messageFlow.emit(it)
            }
        }
    }

    override fun sendEvent(event: ProfileEvent?) {
        CoroutineScope(Dispatchers.Default).launch {
            event?.let {
                eventFlow.emit(it)
            }
        }
    }

    /**
     * This counts only collectors of messages; subscribers to events are not included.
     */
    override fun hasSubscribers(): Boolean {
        return messageFlow.subscriptionCount.value > 0
    }
}
