/*
 * Exposes the raw value at a reference, decoded to clazz with no ApiResult wrapping and no key
 * stamping. The listener is handed over through query().
 */
package app.chat.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class FirebaseRawLiveData<T>(reference: DatabaseReference, clazz: Class<T>) : DelayedReferenceLiveData<T?>(reference) {

    private val modelClass = clazz

    private val listener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            value = dataSnapshot.getValue(modelClass)
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // A cancelled listener looks the same as a missing value to observers, because both
            // post null.
            value = null
        }
    }

    override fun query(): ValueEventListener = listener

}
