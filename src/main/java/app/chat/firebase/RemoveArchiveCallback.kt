/*
 * Success listener for removing an archived conversation: logs the removal and passes true to
 * onSuccess, if one was given.
 */
package app.chat.firebase

import logging.Logger

internal class RemoveArchiveCallback(private val onSuccess: ((Any) -> Unit)?) : Function1<Void?, Unit> {
    override fun invoke(it: Void?) {
        Logger.info("Conversation removed from archive")
        onSuccess?.invoke(true)
    }

}
