package app.account

import api.result.Resource
import app.model.swiping.Swipe
import com.mirelix.lavendr.entity.ReportSendEntity
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity
import com.mirelix.lavendr.model.entity.SwipeBatchResult
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import kotlinx.coroutines.flow.StateFlow
import swiping.SwipingFilterParams

/**
 * The swipe deck: profiles found by the search filters, swipes, reports.
 */
interface ProfileApi {
    suspend fun sendFeedback(request: Swipe): SwipeBatchResult
    suspend fun reportUser(request: ReportSendEntity): Resource<Any?>
    fun clearCache()
    suspend fun hideProfile(profileId: Long): Resource<EncounterUserEntity>
    fun cacheProfile(profile: PublicProfile)
    fun unblockUser(profileId: Long)
    suspend fun updateSettings(request: SwipingFilterParams)
    suspend fun saveSettings(settings: SwipingFilterParams, fetchMore: Boolean, refresh: Boolean)
    fun observeProfile(): StateFlow<ProfilesState>
    suspend fun fetchProfile(profileId: Long)
    fun blockUser(profileId: Long)
    fun getCachedProfile(profileId: Long): PublicProfile?
    suspend fun revertDislikes()
}
