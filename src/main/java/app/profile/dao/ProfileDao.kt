package app.profile.dao

import com.mirelix.lavendr.model.database.sql.PhrasesUpdate
import com.mirelix.lavendr.model.entity.profile.MyProfile
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user's profile row in my_profiles (MyProfileDaoImpl).
 */
interface ProfileDao {
    fun observeProfile(): Flow<MyProfile?>

    suspend fun saveProfile(myProfile: MyProfile)

    /** Sets the private-mode flag. */
    suspend fun setProfileFlag(id: Long, flagged: Boolean)

    /** Sets the e-mail. */
    suspend fun updateEmail(profileId: Long, email: String)

    suspend fun updateBio(profileId: Long, bio: String)

    /** Sets the Instagram name. */
    suspend fun updateLocation(profileId: Long, locationName: String?)

    suspend fun updatePhrases(phrases: PhrasesUpdate)
}
