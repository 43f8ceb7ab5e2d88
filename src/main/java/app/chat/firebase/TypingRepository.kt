/*
 * Typing indicators live at "msg_typing/user-<writer>/other-user-<reader>/typing". getStatus
 * watches the other user's node about preferences.userId2, and any value there counts as typing.
 * setOnline writes only the current user's own node.
 */
package app.chat.firebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.prefs.UserPreferences
import com.google.firebase.database.FirebaseDatabase

class TypingRepository(
    private val firebaseDatabase: FirebaseDatabase,
    private val preferences: UserPreferences
) : PresenceStore {

    override fun getStatus(otherUserId: Long): LiveData<Boolean> {
        val reference = firebaseDatabase
            .reference
            .child("msg_typing/user-$otherUserId/other-user-${preferences.userId2}/")

        return FirebaseRawLiveData(reference, Any::class.java).map { snapshot ->
            snapshot != null
        }
    }

    override fun setOnline(otherUserId: Long, online: Boolean) {
        val myUserId = preferences.userId2
        val reference = firebaseDatabase
            .reference
            .child("msg_typing/user-$myUserId/other-user-$otherUserId/typing")
        // The server-side removal is registered before the write, so a dropped connection clears
        // the flag instead of leaving it set.
        reference
            .onDisconnect()
            .removeValue()

        if (online) {
            reference.setValue(true)
        } else {
            reference.removeValue()
        }

    }
}
