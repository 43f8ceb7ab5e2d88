/*
 * Exposes the Firebase client's ".info/connected" flag as LiveData<Boolean>, mapping a null
 * snapshot to false.
 */
package app.chat.firebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.google.firebase.database.FirebaseDatabase

class ConnectionStatusRepository(private val firebaseDatabase: FirebaseDatabase) : ConnectionState {

    override fun isConnected(): LiveData<Boolean> {
        val reference = firebaseDatabase.getReference(".info/connected")
        return FirebaseRawLiveData(
            reference,
            Boolean::class.javaObjectType
        ).map { snapshot ->
            snapshot ?: false
        }
    }
}
