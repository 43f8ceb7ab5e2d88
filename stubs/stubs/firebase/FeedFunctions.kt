/*
 * STAND-IN (stubs/): the server side that fills the notifications feed in the Realtime Database
 * (the backend's database functions, not part of the app). Each power message the backend
 * stand-in holds becomes one "powerlike" entry, unread and unseen, under
 * msg_notifications/user-{recipient}/{key}, carrying the sender and the text. start() publishes
 * those not published yet, so calling it again after new power messages publishes those too.
 */
package stubs.firebase

import com.google.firebase.database.FirebaseDatabase
import stubs.backend.BackendState
import stubs.backend.LavendrBackend
import stubs.backend.PowerMessage
import java.util.Collections
import java.util.IdentityHashMap

object FeedFunctions {
    private val published: MutableSet<PowerMessage> = Collections.newSetFromMap(IdentityHashMap())

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(database: FirebaseDatabase = FirebaseDatabase.getInstance(), state: BackendState = LavendrBackend.state) {
        state.powerMessages.toList().filter { published.add(it) }.forEach { message ->
            val sender = state.accounts[message.from] ?: return@forEach
            database.getReference("msg_notifications/user-${message.to}").push().setValue(
                mapOf(
                    "type" to "powerlike",
                    "unread" to true,
                    "unseen" to true,
                    "sent_date" to System.currentTimeMillis(),
                    "message" to message.text,
                    "user" to mapOf(
                        "id" to sender.id,
                        "display_name" to sender.name,
                        "thumbnails" to mapOf("small" to sender.photos.firstOrNull()?.url.orEmpty())
                    )
                )
            )
        }
    }
}
