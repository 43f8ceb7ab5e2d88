/*
 * Wraps one Firebase node as LiveData of ApiResult. Each change decodes the node, stamps it with
 * the node key and posts a success, and cancellation posts an error. onActive posts empty() until
 * a first result arrives.
 */
package app.chat.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import com.selvevan.core.network.error.SurgeApiError
import app.core.ApiResult
import app.core.ApiResults

class FirebaseValueLiveData<T : FirebaseEntity>(reference: DatabaseReference, clazz: Class<T>): DelayedReferenceLiveData<ApiResult<T>>(reference) {

    private val modelClass = clazz

    private val listener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // A missing node decodes to null and posts nothing, so observers keep the previous
            // result.
            dataSnapshot.getValue(modelClass)?.let {
                it.key = dataSnapshot.key
                if (value != it) {
                    value = ApiResults.success(it)
                }
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            value = ApiResults.ofError(SurgeApiError(databaseError.message))
        }
    }

    override fun query(): ValueEventListener = listener

    override fun onActive() {
        super.onActive()

        if(value == null){
            value = ApiResults.empty()
        }
    }
}
