/*
 * Turns a Firebase reference into LiveData that holds an ApiResult list. On each data change every
 * child is decoded into the entity class and tagged with its child key, and the whole list is
 * posted as a success. A child that throws DatabaseException is logged and skipped, so one bad
 * record does not drop the rest. Cancellation posts an error result. The listener reaches
 * DelayedReferenceLiveData through query().
 */
package app.chat.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import com.selvevan.core.network.error.SurgeApiError
import app.core.ApiResult
import app.core.ApiResults
import logging.Logger

/**
 * Emits the children of reference as a list of clazz, each keyed by its child key.
 */
class FirebaseListLiveData<T : FirebaseEntity>(reference: DatabaseReference, clazz: Class<T>): DelayedReferenceLiveData<ApiResult<List<T>>>(reference) {

    private val modelClass: Class<T> = clazz

    private val listener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val list = mutableListOf<T>()
            dataSnapshot.children.forEach {
                try {
                    // A child that decodes to null is left out without logging.
                    it.getValue(modelClass)?.let { _it ->
                        _it.key = it.key
                        list.add(_it)
                    }
                } catch (e: DatabaseException) {
                    Logger.error("Error while parsing value from firebase database: ${e.message}")
                }
            }
            // A node with no children yields a success with an empty list, not the empty() result.
            value = ApiResults.success(list)
        }

        override fun onCancelled(databaseError: DatabaseError) {
            value = ApiResults.ofError(SurgeApiError(databaseError.message))
        }
    }

    override fun query(): ValueEventListener = listener

    override fun onActive() {
        super.onActive()

        // Sets the empty placeholder only before the first result arrives, so an observer that
        // becomes active again keeps the last list.
        if(value == null){
            value = ApiResults.empty()
        }
    }
}
