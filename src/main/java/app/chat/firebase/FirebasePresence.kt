package app.chat.firebase

import app.prefs.UserPreferences
import app.ui.ClientInfo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import logging.Logger
import y8.a_2
import y8.h_2

class FirebasePresence(
    private val firebaseDatabase: FirebaseDatabase, private val preferences: UserPreferences,
    private val properties: ClientInfo
) : SessionController {

    /**
     * onRefresh runs only when the read succeeds; a failed read never calls it.
     */
    override fun startSession(userId: Long, onRefresh: (Boolean, Long?) -> Unit) {
        firebaseDatabase.f()
            .j("msg_presence/user-$userId/date")
            .d()
            .addOnSuccessListener {
                // With no stored stamp, date is null, so the result is false and null is passed
                // on. E.g. a limit of 60000 and a stamp 30000 ms old gives true.
                val date = it.getValue(Long::class.java)
                // Counts as present while the last stamp is not older than the configured limit
                onRefresh.invoke(
                    date != null && System.currentTimeMillis() - date <= properties.createdAt,
                    date
                )
            }
    }

    override fun endSession() {
        firebaseDatabase.g("/.info/connected").c(object : h_2 {
            override fun a(error: a_2) {
                Logger.a("presence:onCancelled:$error")
            }

            override fun b(snapshot: DataSnapshot) {
                // A missing connection flag is treated as connected
                val connected = snapshot.getValue(Boolean::class.java) ?: true
                // The write uses preferences.userId2, not the id given to startSession; a
                // cancelled listener only logs.
                if (connected) {
                    firebaseDatabase.g("msg_presence/user-${preferences.userId2}/date").r(y8.f_2.a)
                    Logger.a("Firebase Presence updated")
                }
            }
        })
    }
}
