/*
 * Keeps the signed-in user's profile in step between the remote account, profile and premium APIs
 * on one side and the local Room database and user preferences on the other. Most write methods go
 * through safeApiCall, and some pass a second lambda that mirrors the change locally. Reading the
 * profile uses a NetworkBoundResource whose database side joins the cached profile with its photo
 * and Spotify artist rows. saveProfileWithRelations rewrites those rows in one transaction, and
 * its type strings must match the filters used when reading. A few methods call a service
 * directly, so any exception from the call reaches the caller.
 */
package app.account

import android.app.Application
import android.net.Uri
import androidx.room.withTransaction
import com.mirelix.lavendr.entity.AboutSendEntity
import com.mirelix.lavendr.entity.BirthdaySendEntity
import com.mirelix.lavendr.entity.ChangeEmailEntity
import com.mirelix.lavendr.entity.ChangePasswordEntity
import com.mirelix.lavendr.entity.EnabledSendEntity
import com.mirelix.lavendr.entity.FavoriteArtistsSendEntity
import com.mirelix.lavendr.entity.FavoriteSongSendEntity
import com.mirelix.lavendr.entity.FreezeSendEntity
import com.mirelix.lavendr.entity.HeightSendEntity
import com.mirelix.lavendr.entity.InstagramConnectSendEntity
import com.mirelix.lavendr.entity.MetadataDTO
import com.mirelix.lavendr.entity.MetadataDynamicPricingDTO
import com.mirelix.lavendr.entity.NameSendEntity
import com.mirelix.lavendr.entity.NotificationSettingsSendEntity
import com.mirelix.lavendr.entity.ResetPwSendEntity
import com.mirelix.lavendr.entity.RoleSendEntity
import com.mirelix.lavendr.entity.SavedPhraseSendEntity
import com.mirelix.lavendr.entity.SavedPhrasesSendEntity
import com.mirelix.lavendr.entity.SendDataConsentEntity
import com.mirelix.lavendr.entity.SpotifyArtist
import com.mirelix.lavendr.entity.UpdateProfileEntity
import com.mirelix.lavendr.entity.WeightSendEntity
import com.mirelix.lavendr.model.database.sql.PhrasesUpdate
import com.mirelix.lavendr.model.database.sql.SurgeDB
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.model.entity.profile.ProfilePhotos
import com.mirelix.lavendr.model.entity.profile.ProfileSpotify
import api.AccountApi
import api.PremiumApi
import api.ProfileApi
import api.result.Resource
import app.executors.AppExecutors
import app.config.ConfigSource
import app.pricing.Prediction
import app.profile.dao.PhotoDao
import app.profile.dao.ProfileDao
import app.profile.dao.SpotifyArtistDao
import app.ui.ClientInfo
import app.prefs.DateParser
import app.prefs.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * application, executors and preferences go to BaseApiRepository. Every later use of preferences
 * therefore means the base class member, except inside updatePreferences, where a parameter of
 * that name hides it.
 */
class ProfileRepository(
    application: Application,
    executors: AppExecutors,
    private val profileService: ProfileApi,
    private val accountService: AccountApi,
    private val premiumService: PremiumApi,
    private val database: SurgeDB,
    private val myProfileDao: ProfileDao,
    private val photoDao: PhotoDao,
    private val spotifyArtistDao: SpotifyArtistDao,
    preferences: UserPreferences,
    private val properties: ClientInfo,
    private val filesHandler: ConfigSource
) : BaseApiRepository(application, executors, preferences), MyProfileApi {

    /**
     * The second lambda is the save step given to safeApiCall. It writes the new email first to
     * preferences and then to the cached profile row of the current user id.
     */
    override suspend fun changeEmail(body: ChangeEmailEntity) = safeApiCall(
        { accountService.changeEmail(body) },
        {
            preferences.setUserEmail(body.email)
            val userId = preferences.getUserId()
            myProfileDao.updateEmail(userId, body.email)
        }
    )

    /**
     * If a launched request throws, coroutineScope cancels the sibling jobs and updateProfile
     * rethrows, because these calls are not wrapped in safeApiCall. With every field null, jobs
     * stays empty and nothing is sent.
     */
    override suspend fun updateProfile(body: UpdateProfileEntity) = coroutineScope {
        val jobs = mutableListOf<Job>()

        // Each field that is set is sent in parallel, then all requests are awaited
        body.birthday?.let { dob ->
            val birthdayStr = DateParser.format(dob)
            jobs.add(launch {
                profileService.updateBirthdayUnit(BirthdaySendEntity(birthdayStr))
            })
        }

        body.name?.let { name ->
            jobs.add(launch {
                profileService.updateNameUnit(NameSendEntity(name))
            })
        }

        body.email?.let { email ->
            jobs.add(launch {
                // The email goes through updateEmail, so the change also reaches preferences and
                // the DAO, unlike the other three fields.
                updateEmail(ChangeEmailEntity(email = email))
            })
        }

        body.about?.let { about ->
            jobs.add(launch {
                profileService.updateAboutUnit(AboutSendEntity(about))
            })
        }

        jobs.joinAll()
    }

    /**
     * Here preferences is the MyProfileState argument, not the user preferences. The whole profile
     * it holds is saved locally.
     */
    override suspend fun updatePreferences(preferences: MyProfileState): Resource<MyProfileState> {
        val result = safeApiCall(
            apiCall = { sendChange(preferences) },
            saveCallResult = { myProfileDao.saveProfile(preferences.profile) }
        )
        // The Resource carries the state the caller passed in, not the response body, together
        // with the status, message and error type of the call. The caller gets its own state back
        // even when the call fails.
        return Resource(result.status, preferences, result.message, result.errorType)
    }

    /**
     * This when expression has no else branch, so a new MyProfileState subtype will not compile
     * until it is handled here. Each state sends exactly one field: the one its callers change
     * (the name and about editors, the height and weight sliders, the role list, the edit-profile screen and
     * the notification settings).
     */
    private suspend fun sendChange(preferences: MyProfileState) = when (preferences) {
        is MyProfileState.Verified -> profileService.updateName(NameSendEntity(preferences.profile.personal.name))
        is MyProfileState.Created -> profileService.updateAbout(AboutSendEntity(preferences.profile.personal.about))
        is MyProfileState.Deleted -> profileService.updateHeight(HeightSendEntity(preferences.profile.personal.height))
        is MyProfileState.Shown -> profileService.updateWeight(WeightSendEntity(preferences.profile.personal.weight))
        is MyProfileState.Hidden -> profileService.updateFavoritePosition(RoleSendEntity(preferences.profile.personal.role))
        is MyProfileState.Updated -> profileService.updateBirthday(BirthdaySendEntity(requireNotNull(preferences.profile.personal.birthday)))
        is MyProfileState.Loaded -> profileService.hideAge(EnabledSendEntity(preferences.profile.settings.hideAge))
        is MyProfileState.Saved -> profileService.hideDistance(EnabledSendEntity(preferences.profile.settings.hideDistance))
        is MyProfileState.Reset ->
            accountService.updateNotificationSettings(NotificationSettingsSendEntity(preferences.profile.settings.notifications))
    }

    /**
     * shouldFetch returns isFrozen no matter what the cache holds. A false value therefore serves
     * only the database flow, and a fetched profile is stored with its rows and mirrored into
     * preferences.
     */
    override fun myProfile(isFrozen: Boolean, owner: CoroutineScope?) =
        NetworkBoundResource<MyProfile, MyProfile>(
            owner = owner,
            loadFromDb = {
                myProfileDao.observeProfile().transformLatest { profile ->
                    // Rebuilds the profile with its stored photos and Spotify artists
                    emitAll(
                        combine(
                            photoDao.observePhotosByProfileId(profile?.id),
                            spotifyArtistDao.observePhotosByProfile(profile?.id)
                        ) { photoList: List<Photo>, artists: List<SpotifyArtist> ->
                            // A copy, not the emitted profile changed in place: state holds that
                            // one and would take the changed photos or artists as no change.
                            // These type strings must match the ones written in
                            // saveProfileWithRelations. A photo with any other type lands in
                            // none of the three lists.
                            profile?.copy(photos = ProfilePhotos(
                                photoList.filter { photo -> photo.type == "profile" },
                                photoList.filter { photo -> photo.type == "instagram" },
                                photoList.filter { photo -> photo.type == "album" }
                            ), social = profile.social.copy(
                                // A missing Spotify block is replaced with an empty one so the
                                // stored artists are still attached (a copy too, for the same reason).
                                spotify = (profile.social.spotify ?: ProfileSpotify()).copy().also { it.artists = artists }
                            ))
                        }
                    )
                }
            },
            shouldFetch = { isFrozen },
            saveCallResult = { profile ->
                saveProfileWithRelations(profile)
                savePreferences(profile)
            },
            createCall = { profileService.getProfileResponse() }
        )

    /**
     * Every step runs in one Room transaction, so readers never see a profile whose photos or
     * artists are half replaced.
     */
    private suspend fun saveProfileWithRelations(profile: MyProfile) = database.withTransaction {
        myProfileDao.saveProfile(profile)

        // Delete old files and clear this profile's stored photos
        deleteOldPhotoFiles(profile.id)
        photoDao.deletePhotosByProfileId(profile.id)

        // Only profile photos get a position, taken from list order: the third photo gets 2. Album
        // and Instagram photos keep whatever position they already had. The objects are changed in
        // place and then inserted.
        profile.photos.profilePhotos.mapIndexed { index, photo ->
            photo.profileId = profile.id; photo.type = "profile"; photo.position = index; photo
        }.also { photoDao.insertPhotos(it) }
        profile.photos.albumPhotos.map { it.profileId = profile.id; it.type = "album"; it }
            .also { photoDao.insertPhotos(it) }
        profile.photos.instagramPhotos.map { it.profileId = profile.id; it.type = "instagram"; it }
            .also { photoDao.insertPhotos(it) }

        // Artists are always deleted first. If spotify or its artists list is null, none are
        // inserted, so the profile ends with no stored artists.
        spotifyArtistDao.deletePhotosByProfile(profile.id)
        profile.social.spotify?.artists?.map { it.profileId = profile.id; it }
            ?.let { spotifyArtistDao.savePhotos(it) }
    }

    // Helper to wipe local files associated with this profile
    private suspend fun deleteOldPhotoFiles(profileId: Long) {
        // Each stored photo's localUri is parsed and passed to filesHandler.delete. A photo
        // without a local URI passes null.
        val oldPhotos = photoDao.getPhotosByProfileId(profileId)
        oldPhotos.forEach { photo ->
            filesHandler.delete(photo.localUri?.let { Uri.parse(it) })
        }
    }

    /**
     * Values are only ever written here, never cleared. When there is no profile photo, the
     * earlier blur hash and photo URL stay. A null email also leaves the stored one in place.
     */
    private fun savePreferences(profile: MyProfile) {
        profile.personal.email?.let(preferences::setUserEmail)
        preferences.setUserName(profile.personal.name)
        preferences.setPowerMessagesRemaining(profile.powerMessages.remaining)
        preferences.setLorleZoRenew(profile.powerMessages.timeout)
        preferences.setSettingsEnabled(profile.settings.privateMode)
        profile.photos.profilePhotos.firstOrNull()?.let {
            preferences.setMyProfileBlurHash(it.blurHash)
            preferences.setMyProfilePhotoUrl(it.small)
        }
    }

    /**
     * This is the Unit variant of the email change. A failed call throws before any local write,
     * so preferences and the DAO change only after the request returns.
     */
    private suspend fun updateEmail(email: ChangeEmailEntity) {
        accountService.changeEmailUnit(email)
        preferences.setUserEmail(email.email)
        val userId = preferences.getUserId()
        myProfileDao.updateEmail(userId, email.email)
    }

    /**
     * Runs on the IO dispatcher because clearAllTables blocks. It empties every table in the
     * database, not only one DAO's data.
     */
    override suspend fun getBlockedUsers() = withContext(Dispatchers.IO) {
        database.clearAllTables()
    }

    override suspend fun replaceSavedPhrases(body: List<String>) = safeApiCall {
        profileService.replaceSavedPhrases(SavedPhrasesSendEntity(body))
    }

    /**
     * The flag is written for the user id from preferences, using the same boolean that was sent.
     */
    override suspend fun setEnabled(isEnabled: EnabledSendEntity) = safeApiCall(
        { accountService.updatePrivateMode(isEnabled) },
        { myProfileDao.setProfileFlag(preferences.getUserId(), isEnabled.enabled) }
    )

    override suspend fun connectInstagram(code: InstagramConnectSendEntity) =
        safeApiCall(
            { accountService.connectInstagram(code) },
            { profile -> (profile as MyProfile?)?.let { saveProfileWithRelations(it) } })

    /**
     * A null predictedValue or price makes the safe call null, and toString() then sends the text
     * null. The group is sent by enum name.
     */
    override suspend fun uploadAvatar(predictedValue: Prediction) {
        accountService.updateMetadataDynamicPricing(
            MetadataDynamicPricingDTO(predictedValue.predictedValue?.price.toString(),
                predictedValue.abTestGroup.name)
        )
    }

    override suspend fun setHidden(enabled: Boolean) = accountService.updatePrivateDataConsent(SendDataConsentEntity(enabled))

    override suspend fun freezeAccount(freeze: FreezeSendEntity) = safeApiCall(
        { accountService.freezeProfile(freeze) },
        { preferences.setAccountUserFrozen(freeze.freezed); preferences.setFcmToken(null) }
    )

    /**
     * The password argument fills the fifth field of MetadataDTO, alongside client info, a fixed
     * platform string, the device manufacturer and the push setting. No safeApiCall wraps it.
     */
    override suspend fun verifyPassword(password: String) {
        accountService.updateMetadata(
            MetadataDTO(
                properties.language,
                "Android",
                properties.osVersion,
                properties.eventCount,
                password,
                properties.origin,
                android.os.Build.MANUFACTURER,
                preferences.isPushNotificationsEnabled()))
    }

    /**
     * After the call, the current user's cached location is set to null and the user's Instagram
     * photos are deleted, both keyed by the user id from preferences.
     */
    override suspend fun deactivateAccount() = safeApiCall(
        { accountService.deleteInstagramAccount() },
        {
            myProfileDao.updateLocation(preferences.getUserId(), null)
            photoDao.deleteInstagramPhotos(preferences.getUserId())
        }
    )

    override suspend fun resetPassword(resetPw: ResetPwSendEntity?) =
        if (resetPw == null) {
            // The lookup sits inside safeApiCall together with the request. It takes the first
            // cached profile's email, then the stored preference email, and falls back to an empty
            // string when both are null.
            safeApiCall {
                val email = myProfileDao.observeProfile().first()?.personal?.email
                    ?: preferences.getUserEmail().orEmpty()
                accountService.resetPassword(ResetPwSendEntity(email))
            }
        } else {
            safeApiCall { accountService.resetPassword(resetPw) }
        }

    override suspend fun changePassword(changePw: ChangePasswordEntity) =
        safeApiCall { accountService.changePassword(changePw) }

    /**
     * After the call, the save step calls getBlockedUsers, which wipes the whole local database.
     */
    override suspend fun deleteAccount() = safeApiCall(
        { accountService.deleteAccount() },
        { getBlockedUsers() }
    )

    override suspend fun setFavoriteSong(favoriteSongVo: FavoriteSongSendEntity) =
        safeApiCall({ profileService.updateFavoriteSong(favoriteSongVo) })

    override suspend fun removeFavoriteSong() = safeApiCall({ profileService.deleteFavoriteSong() })

    override suspend fun setFavoriteArtists(spotifyArtist: FavoriteArtistsSendEntity) =
        safeApiCall({ profileService.updateFavoriteArtists(spotifyArtist) })

    /**
     * This returns the same profile response that myProfile fetches, wrapped by safeApiCall but
     * not saved locally.
     */
    override suspend fun getPremiumStatus() = safeApiCall({ profileService.getProfileResponse() })
    /**
     * The profile is fetched directly without safeApiCall, so errors propagate to the caller.
     */
    override suspend fun getFeatures() = profileService.getProfile()
    override suspend fun getEnabledStatus() = safeApiCall({ premiumService.getPremium() })

    override suspend fun uploadPhrase(phrase: String) =
        safeApiCall({ profileService.patchSavedPhrase(SavedPhraseSendEntity(phrase)) })

    /**
     * The response is cast to a nullable SavedPhrasesSendEntity. A null response writes null
     * phrases for the current user.
     */
    override suspend fun saveSavedPhrases(body: SavedPhrasesSendEntity) =
        safeApiCall({
            profileService.updateSavedPhrases(body)
        }, { response ->
            val userId = preferences.getUserId()
            myProfileDao.updatePhrases(PhrasesUpdate(userId, (response as SavedPhrasesSendEntity?)?.savedPhrases))
        })


}
