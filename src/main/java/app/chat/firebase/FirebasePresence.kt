/*
 * Tracks a per-user presence timestamp in Firebase Realtime Database. startSession reads the
 * stored stamp for a given user once and reports whether it is recent enough, measured against
 * properties.createdAt. endSession writes a fresh stamp for the user in preferences.userId2, but
 * only when the connection flag allows it.
 */
package app.chat.firebase

import app.prefs.UserPreferences
import app.ui.ClientInfo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import logging.Logger

class FirebasePresence(
    private val firebaseDatabase: FirebaseDatabase, private val preferences: UserPreferences,
    private val properties: ClientInfo
) : SessionController {

    /**
     * onSessionResult runs only when the read succeeds; a failed read never calls it.
     */
    override fun startSession(userId: Long, onSessionResult: (Boolean, Long?) -> Unit) {
        firebaseDatabase.reference
            .child("msg_presence/user-$userId/date")
            .get()
            .addOnSuccessListener {
                // The value is null when no stamp has been stored, which makes the result false
                // and passes null as the time.
                val date = it.getValue(Long::class.java)
                // Counts as present while the last stamp is not older than the configured limit
                onSessionResult.invoke(
                    date != null && System.currentTimeMillis() - date <= properties.createdAt,
                    date
                )
            }
    }

    override fun endSession() {
        // A single-value listener reads the flag once and then detaches; it does not keep watching
        // the connection.
        firebaseDatabase.getReference("/.info/connected").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                Logger.a("presence:onCancelled:$error")
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing connection flag is treated as connected
                val connected = snapshot.getValue(Boolean::class.java) ?: true
                if (connected) {
                    // ServerValue.TIMESTAMP is filled in by the server's clock, not the device's,
                    // so later reads in startSession compare a server time with local
                    // System.currentTimeMillis().
                    firebaseDatabase.getReference("msg_presence/user-${preferences.userId2}/date").setValue(ServerValue.TIMESTAMP)
                    Logger.a("Firebase Presence updated")
                }
            }
        })
    }
}
