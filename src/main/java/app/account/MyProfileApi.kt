package app.account

import api.result.Resource
import app.pricing.Prediction
import com.mirelix.lavendr.entity.ChangeEmailEntity
import com.mirelix.lavendr.entity.ChangePasswordEntity
import com.mirelix.lavendr.entity.EnabledSendEntity
import com.mirelix.lavendr.entity.FavoriteArtistsSendEntity
import com.mirelix.lavendr.entity.FavoriteSongSendEntity
import com.mirelix.lavendr.entity.FreezeSendEntity
import com.mirelix.lavendr.entity.InstagramConnectSendEntity
import com.mirelix.lavendr.entity.ResetPwSendEntity
import com.mirelix.lavendr.entity.SavedPhrasesSendEntity
import com.mirelix.lavendr.entity.SendDataConsentEntity
import com.mirelix.lavendr.entity.UpdateProfileEntity
import com.mirelix.lavendr.model.entity.profile.MyProfile
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * The signed-in user's own profile and account (ProfileRepository).
 */
interface MyProfileApi {
    suspend fun changeEmail(body: ChangeEmailEntity): Resource<Any?>
    suspend fun updateProfile(body: UpdateProfileEntity)
    /** Sends the one field the state names and stores the profile. */
    suspend fun updatePreferences(preferences: MyProfileState): Resource<MyProfileState>
    /**
     * The stored profile, refreshed from the network when isFrozen is true. Its work ends with
     * owner's (a view model's or service's scope).
     */
    fun myProfile(isFrozen: Boolean = true, owner: CoroutineScope? = null): NetworkBoundResource<MyProfile, MyProfile>
    /** Clears the local cache. */
    suspend fun getBlockedUsers()
    suspend fun replaceSavedPhrases(body: List<String>): Resource<Any?>
    suspend fun setEnabled(isEnabled: EnabledSendEntity): Resource<Any?>
    suspend fun connectInstagram(code: InstagramConnectSendEntity): Resource<Any?>
    suspend fun uploadAvatar(predictedValue: Prediction)
    suspend fun setHidden(enabled: Boolean): Response<SendDataConsentEntity>
    suspend fun freezeAccount(freeze: FreezeSendEntity): Resource<Any?>
    suspend fun verifyPassword(password: String)
    suspend fun deactivateAccount(): Resource<Any?>
    /** With no argument the stored e-mail is used. */
    suspend fun resetPassword(resetPw: ResetPwSendEntity? = null): Resource<Any?>
    suspend fun changePassword(changePw: ChangePasswordEntity): Resource<Any?>
    suspend fun deleteAccount(): Resource<Any?>
    suspend fun setFavoriteSong(favoriteSongVo: FavoriteSongSendEntity): Resource<Any?>
    suspend fun removeFavoriteSong(): Resource<Any?>
    suspend fun setFavoriteArtists(spotifyArtist: FavoriteArtistsSendEntity): Resource<Any?>
    suspend fun getPremiumStatus(): Resource<Any?>
    suspend fun getFeatures(): MyProfile
    suspend fun getEnabledStatus(): Resource<Any?>
    suspend fun uploadPhrase(phrase: String): Resource<Any?>
    suspend fun saveSavedPhrases(body: SavedPhrasesSendEntity): Resource<Any?>
}
