/*
 * Stores and observes the current user's likes_count under usr_profiles_self/user-<id>. Writes do
 * not wait for completion, and reads come back as nullable LiveData.
 */
package app.chat.firebase

import androidx.lifecycle.LiveData
import app.prefs.UserPreferences
import com.google.firebase.database.FirebaseDatabase

class LikesRepository( private val database: FirebaseDatabase, private val preferences: UserPreferences): LikesStore {

    override fun setLikesCount(count: Int) {
        database.reference.child("usr_profiles_self/user-${preferences.getUserId2()}/likes_count").setValue(count)
    }

    override fun getLikesCount(): LiveData<Int?> {
        val _ref = database.reference.child("usr_profiles_self/user-${preferences.getUserId2()}/likes_count")
        // javaObjectType requests the boxed Integer class, which matches the nullable Int result
        // type.
        return FirebaseRawLiveData(_ref, Int::class.javaObjectType)
    }

}
