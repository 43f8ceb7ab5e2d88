/*
 * Backs the profile-edit screen: it turns the repository's profile state into LiveData fields,
 * photo slot lists and a verification badge, and sends edits back through the profile and photo
 * repositories. bindProfile copies a loaded MyProfile into the fields. The two photo lists are
 * rebuilt from profileLiveData, split by each photo's isPrivate flag and padded with empty slots.
 * The preference setters, Instagram connect and unlink, and photo deletion each launch in
 * viewModelScope, set instagramConnecting to true, then set it to the Boolean that handleResource
 * returns. Results reach the view as one-shot ProfileEditEvent values on events, most of them
 * toast messages.
 */
package com.mirelix.lavendr.ui.myprofile.edit

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.MyProfileApi
import app.account.MyProfileState
import app.account.PhotoOrderApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.deeplink.InstagramOembedLoader
import app.ext.SingleEventLiveData
import app.ext.addMappedSource
import app.ext.postValueDelayed
import app.ext.postedLiveData
import app.favorites.VerificationStatusItem
import app.model2.RoleLookup
import app.model2.RoleType
import app.options.OptionItem
import app.prefs.formatAsTime
import app.prefs.formatAsWeight
import app.prefs.toBirthday
import app.prefs.toDisplayDate
import app.profile.PhotoPagerList
import app.profile.fromPhoto
import app.profile.morePlaceholder
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.LavendrApplication
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.InstagramConnectSendEntity
import com.mirelix.lavendr.entity.PhotoOrderSendEntity
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.model.entity.view.ProfilePhotoView
import com.selvevan.core.network.error.ErrorDetailEntity
import com.selvevan.core.network.error.ErrorEntityType
import com.selvevan.core.network.error.toErrorType
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class MyProfileEditViewModel(
    private val myProfileRepository: MyProfileApi,
    private val myPhotosRepository: PhotoOrderApi,
    private val eventTracker: EventTracker,
    private val instagramHelper: InstagramOembedLoader,
    private val properties: ClientInfo,
    private val remoteConfig: AppRemoteConfig,
) : BaseViewModel() {

    /**
     * One-shot channel to the view; every request outcome and every Instagram grid tap is posted
     * here as a ProfileEditEvent.
     */
    val events = SingleEventLiveData<ProfileEditEvent>()
    /**
     * Starts true so the screen shows progress until bindProfile calls hideLoading with the first
     * loaded profile.
     */
    val loading = MutableLiveData(true)

    var dirty = false
    var expanded = false
    var savingPending = false

    /**
     * Events the view reacts to once: a grid tap, a toast with a string resource, a deleted photo
     * (possibly null) and the Instagram private-profile case.
     */
    sealed class ProfileEditEvent {
        object GridPhotoTapped : ProfileEditEvent()
        data class ToastMsg(val messageRes: Int) : ProfileEditEvent()
        data class PhotoDeleted(val photo: Photo?) : ProfileEditEvent()
        object InstagramPrivateProfile : ProfileEditEvent()
    }

    /**
     * Reads the private or public slot list, and true only when the slot at index holds a real
     * photo rather than a padding slot; index must lie inside the list, since List.get throws
     * otherwise.
     */
    fun hasPhotoAt(index: Int, private: Boolean): Boolean = if (private)
        otherPhotos.value?.get(index)?.photo != null
    else
        photos.value?.get(index)?.photo != null

    override fun showLoading() {
        loading.value = true
    }

    override fun hideLoading() {
        loading.value = false
    }

    private val photoGridEnabled = ObservableBoolean(true)
    val verificationBadge = MutableLiveData(VerificationStatusItem())

    /**
     * Profile state is owned by the repository flow; the LiveData below only mirrors it, so local
     * edits go through the repository rather than into this object.
     */
    val profileFlow = myProfileRepository.myProfile(false, viewModelScope)
    val profileLiveData = profileFlow.state.asLiveData()
    val instagramConnecting = MutableLiveData(false)
    val bio = MutableLiveData<String>()
    val birthdayField = OptionItem.Name(MutableLiveData())
    val distanceField = OptionItem.Birthday(MutableLiveData())
    val educationField = OptionItem.MyRole(MutableLiveData())
    val weightField = OptionItem.Height(MutableLiveData())
    val heightField = OptionItem.Weight(MutableLiveData())
    val lookingForField = OptionItem.Instagram(MutableLiveData())
    val interestsField = OptionItem.HideDistance(MutableLiveData())
    val aboutField = OptionItem.HideAge(MutableLiveData())
    val spotifySongField = OptionItem.FavoriteSong(MutableLiveData())
    val spotifyArtistsField = OptionItem.FavoriteArtists(MutableLiveData())
    /**
     * Public slots: the lambda ignores the emitted value and reads profileLiveData.value directly,
     * keeping only photos whose isPrivate is false before padding.
     */
    val photos = MediatorLiveData<List<ProfilePhotoView>>().addMappedSource(profileLiveData) { _ ->
        buildProfilePhotoViews(
            list = profileLiveData.value?.data?.photos?.profilePhotos.orEmpty(),
            private = false,
            length = properties.networkType,
        )
    }
    /**
     * Private slots, built the same way from the same profile photo list but keeping only photos
     * whose isPrivate is true.
     */
    val otherPhotos = MediatorLiveData<List<ProfilePhotoView>>().addMappedSource(profileLiveData) { _ ->
        buildProfilePhotoViews(
            list = profileLiveData.value?.data?.photos?.profilePhotos.orEmpty(),
            private = true,
            length = properties.screenWidth,
        )
    }
    val selectedCount = MutableLiveData(0)
    val instagramPhotos = MutableLiveData<List<PhotoPagerList>>()
    val instagramPhotosLoading = postedLiveData(false)
    /**
     * Holds the linked Instagram name; bindProfile fills it from the profile and unlinkInstagram
     * clears it.
     */
    var instagramCode: String? = null

    fun refreshProfile() {
        viewModelScope.launch { profileFlow.refresh() }
    }

    /**
     * The flag goes up before the suspend call and takes validateVerifyRequest's result
     * afterwards, so the view can show progress while the request runs.
     */
    fun connectInstagram(code: String) {
        viewModelScope.launch {
            instagramConnecting.value = true
            validateVerifyRequest(
                resource = myProfileRepository.connectInstagram(
                    code = InstagramConnectSendEntity(code)
                )
            ).also { instagramConnecting.value = it }
        }
    }

    /**
     * Each setter copies the current profile with one changed field, wraps it in a MyProfileState
     * subtype and hands it to runOnProfile; nothing is sent if no profile has loaded yet.
     */
    fun setBirthday(birthday: Date) = runOnProfile {
        MyProfileState.Updated(
            profile = it.copy(
                personal = it.personal.copy(
                    birthday = birthday.toBirthday(),
                )
            )
        )
    }

    fun setShowOnlineStatus(visible: Boolean) = runOnProfile {
        MyProfileState.Loaded(
            profile = it.copy(
                settings = it.settings.copy(
                    hideAge = visible,
                )
            )
        )
    }

    fun setShowDistance(visible: Boolean) = runOnProfile {
        MyProfileState.Saved(
            profile = it.copy(
                settings = it.settings.copy(
                    hideDistance = visible,
                )
            )
        )
    }

    /**
     * Swaps only the displayed list; the server sees the new order only after submitPhotoOrder.
     * Both positions must be valid indices.
     */
    fun swapPhotos(position1: Int, position2: Int, private: Boolean) {
        val photos = if (private) otherPhotos else photos
        val list = photos.value.orEmpty().toMutableList()
        val its = list[position1]
        list[position1] = list[position2]
        list[position2] = its
        photos.value = list
    }

    /**
     * The outcome comes back as a PhotoDeleted event or an error toast from validatePhotoDelete.
     */
    fun deletePhoto(photo: Photo) {
        viewModelScope.launch {
            instagramConnecting.value = true
            validatePhotoDelete(resource = myPhotosRepository.deletePhoto(photo))
                .also { instagramConnecting.value = it }
        }
    }

    /**
     * Padding slots carry no photo and are dropped, so only real photo ids are sent, in the order
     * they are shown; for example [A, B, empty] sends [A.id, B.id].
     */
    fun submitPhotoOrder() {
        val photos = photos.value?.filter { it.photo != null }?.map { it.photo!!.id }.orEmpty()
        val otherPhotos = otherPhotos.value?.filter { it.photo != null }?.map { it.photo!!.id }.orEmpty()
        viewModelScope.launch {
            myPhotosRepository.reorderPhotos(body = PhotoOrderSendEntity(photos, otherPhotos))
        }
    }

    fun unlinkInstagram() {
        viewModelScope.launch {
            // Cleared before the request starts, so it stays null even if the request fails, until
            // bindProfile sets it again.
            instagramCode = null
            instagramConnecting.value = true
            validateInstagramRequest(resource = myProfileRepository.deactivateAccount()).also {
                instagramConnecting.value = it
            }
        }
    }

    /**
     * Called with each loaded profile; it hides the progress first, then overwrites every field,
     * so any unsaved local values in these fields are replaced.
     */
    fun bindProfile(profile: MyProfile) {
        hideLoading()
        birthdayField.data.value = profile.personal.name
        distanceField.data.value = profile.personal.birthdayDate.toDisplayDate()
        bio.value = profile.personal.about.orEmpty()
        // Values of zero or less count as unset and leave the field empty instead of being
        // formatted.
        heightField.data.value = profile.personal.weight.takeIf { it > 0f }?.roundToInt()?.formatAsWeight(LavendrApplication.instance).orEmpty()
        weightField.data.value = profile.personal.height.takeIf { it > 0f }?.roundToInt()?.formatAsTime(LavendrApplication.instance).orEmpty()
        val roleTypeVal = RoleLookup.fromKey(profile.personal.role)

        // A role that RoleLookup maps to RoleType.NONE shows as an empty string rather than a
        // label.
        educationField.data.value = if (roleTypeVal != RoleType.NONE)
            LavendrApplication.instance.getString(roleTypeVal.resId) else ""
        interestsField.data.value = profile.settings.hideDistance
        aboutField.data.value = profile.settings.hideAge
        // A fresh badge each time, so no setting from a previous status carries over; statuses not
        // listed below keep the default VerificationStatusItem.
        val badge = VerificationStatusItem()
        when (profile.verifications?.photo) {
            PhotoVerificationStatus.WAITING -> {
                badge.verificationClickable = false
                badge.titleRes = R.string.Gc
                badge.titleColorRes = android.R.attr.textColorTertiary
                badge.backgroundRes = R.drawable.t4
                badge.iconRes = R.drawable.Q2
            }

            PhotoVerificationStatus.APPROVED -> {
                badge.verificationClickable = false
                badge.titleRes = R.string.H1
                badge.backgroundRes = R.drawable.r4
                badge.iconRes = R.drawable.P2
                badge.titleColorRes = R.attr.p
            }

            PhotoVerificationStatus.REJECTED,
            PhotoVerificationStatus.REQUIRED -> {
                badge.verificationClickable = true
                badge.titleRes = R.string.Hc
                badge.titleColorRes = R.attr.l
                badge.backgroundRes = R.drawable.u4
                badge.iconRes = R.drawable.n0
                badge.showHint = true
                badge.subtitleRes = R.string.Bd
            }

            null,
            PhotoVerificationStatus.NONE -> {
                badge.verificationClickable = true
                badge.titleRes = R.string.Fc
                badge.backgroundRes = R.drawable.s4
                badge.iconRes = R.drawable.P2
                badge.titleColorRes = R.attr.n
            }

            else -> {}
        }
        // Posted rather than set, so the badge reaches observers asynchronously, after the fields
        // above have been updated.
        verificationBadge.postValue(badge)
        lookingForField.data.value = profile.social.instagramName
        instagramCode = profile.social.instagramName
        // Thumbnails load only when the profile has Instagram photos; otherwise the grid and its
        // loading flag are left unchanged.
        if (profile.photos.instagramPhotos.isNotEmpty()) {
            instagramPhotosLoading.value = true
            instagramHelper.loadThumbnails(profile.photos.instagramPhotos) { list ->
                instagramPhotos.postValueDelayed(list.buildPhotoGrid(), 500L)
                instagramPhotosLoading.postValueDelayed(false, 500L)
            }
        }
        photoGridEnabled.set(remoteConfig.isSpotifyIntegrationEnabled)
        spotifySongField.data.value = profile.social.spotify?.song
        // Artist names are joined with the default ", " separator, for example [A, B] gives "A,
        // B"; a missing spotify block gives an empty string.
        spotifyArtistsField.data.value = profile.social.spotify?.artists
            ?.map { it.name }?.joinToString().orEmpty()
    }

    /**
     * Runs the block only when the latest state carries profile data; with no data the call does
     * nothing.
     */
    fun withProfile(profileBlock: (MyProfile) -> Unit) {
        profileLiveData.value?.data?.let(profileBlock)
    }

    /**
     * builder runs inside the coroutine against the profile captured when the call was made, and
     * its result is passed to updatePreferences.
     */
    private fun runOnProfile(builder: (MyProfile) -> MyProfileState) {
        withProfile { profile ->
            viewModelScope.launch {
                instagramConnecting.value = true
                validateInstagramRequest(resource = myProfileRepository.updatePreferences(builder(profile)))
                    .also { instagramConnecting.value = it }
            }
        }
    }

    /**
     * On success the resource data is cast to Photo? for the PhotoDeleted event; any failure shows
     * the generic error toast.
     */
    private fun validatePhotoDelete(resource: Resource<*>?) = resource.handleResource(
        onSuccess = { events.postEvent(ProfileEditEvent.PhotoDeleted(resource?.data as Photo?)) },
        onError = { events.postEvent(ProfileEditEvent.ToastMsg(R.string.c6)) }
    )

    /**
     * On success it marks Instagram photos as loading, shows a toast and records the connect
     * analytics event.
     */
    private fun validateVerifyRequest(resource: Resource<*>?): Boolean = resource.handleResource(
        onSuccess = {
            instagramPhotosLoading.postValue(true)
            events.postEvent(ProfileEditEvent.ToastMsg(R.string.T7))
            eventTracker.track(AnalyticsEvent.EditProfileInstagramConnected)
        },
        onError = {
            val entity = ErrorDetailEntity(resource?.errorType, null, null, null, null)
            when (entity.toErrorType()) {
                ErrorEntityType.ERROR_INSTAGRAM_PRIVATE_PROFILE -> {
                    events.postEvent(ProfileEditEvent.InstagramPrivateProfile)
                }

                else -> {
                    events.postEvent(ProfileEditEvent.ToastMsg(messageRes = R.string.c6))
                }
            }
        }
    )

    private fun validateInstagramRequest(resource: Resource<*>): Boolean = resource.handleResource(
        onSuccess = { events.postEvent(ProfileEditEvent.ToastMsg(R.string.V7)) },
        onError = { events.postEvent(ProfileEditEvent.ToastMsg(R.string.c6)) }
    )

    /**
     * A "more" placeholder is appended after the photos before paging, so 7 photos become 8 items
     * and give pages of 6 and 2.
     */
    private fun List<Photo>.buildPhotoGrid() : List<PhotoPagerList> {
        val models = map { fromPhoto(it) }.toMutableList().apply {
            add(morePlaceholder())
        }
        return models.chunked(size = 6).map {
            // Each page's tap handler ignores which item was tapped and posts the same
            // GridPhotoTapped event.
            PhotoPagerList(photos = it) { _ ->
                events.postEvent(ProfileEditEvent.GridPhotoTapped)
            }
        }
    }

    // Pads the matching photos with empty slots up to the requested length.
    private fun buildProfilePhotoViews(list: List<Photo>, private: Boolean, length: Int) : List<ProfilePhotoView> {
        // A public photo is deletable only when it is not the single public photo; private photos
        // are always deletable. For example, one public photo gives canDelete false, two give
        // true.
        val models = list.filter { it.isPrivate == private }.let {
            it.map { photo -> ProfilePhotoView(photo, canDelete = private || it.size != 1) }
        }
        // When there are already length or more photos the range is empty and nothing is added; 2
        // photos with length 6 get 4 empty ProfilePhotoView slots.
        return models + (models.size until length).map { ProfilePhotoView() }
    }
}
