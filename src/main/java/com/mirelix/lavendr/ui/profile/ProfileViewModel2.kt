/*
 * Backs a profile screen: it either shows a profile passed in at construction or fetches one by
 * user id, and publishes it through `profile`. Most display state (photos, artists, song,
 * verification, relation badges) is derived from `profile` with LiveData maps, so it all
 * recomputes whenever a new profile is posted. Loading runs in viewModelScope, toggles
 * `inProgress` and `refreshing`, and tells the screen to refresh or dismiss through
 * `eventChannel`. Thumbnails returned by instagramHelper are grouped into pages of six whose
 * clicks post events carrying absolute photo positions.
 */
package com.mirelix.lavendr.ui.profile

import app.account.ProfileApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.SongDetail
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import app.deeplink.InstagramOembedLoader
import app.ext.SingleEventLiveData
import app.ext.postValueDelayed
import kotlinx.coroutines.launch
import app.prefs.UnitFormatter
import app.prefs.UserPreferences
import app.profile.PhotoItem
import app.profile.PhotoPagerList
import app.profile.RelationBadges
import app.profile.fromPhoto
import app.profile.morePlaceholder
import api.result.Resource
import app.favorites.ArtistViewItem
import choice.InfoItem
import app.ui.ClientInfo

class ProfileViewModel2(
    initialProfile: PublicProfile?,
    private val userId: Long?,
    val swipeOrigin: SwipeOrigin,
    private val profileRepository: ProfileApi,
    preferences: UserPreferences,
    private val instagramHelper: InstagramOembedLoader,
    private val properties: ClientInfo,
    private val openedFrom: ProfileActivity.OpenedFrom
) : BaseViewModel(), UnitFormatter {

    /**
     * Read once at construction, so a unit preference changed later is not seen by
     * usesMetricUnits.
     */
    private val enabled = preferences.isMetric2()
    val loading = MutableLiveData(true)
    val profile = MutableLiveData<PublicProfile>()
    val eventChannel = SingleEventLiveData<InstagramEvent>()
    val refreshing = MutableLiveData(false)
    val inProgress = MutableLiveData(false)
    /**
     * A null profile or null photo list returns early, so the mediator keeps its previous list
     * instead of clearing it.
     */
    val mergedPhotos: LiveData<List<Photo>> = MediatorLiveData<List<Photo>>().also { mediator ->
        mediator.addSource(profile) { value ->
            mediator.value = value?.photos?.profilePhotos ?: return@addSource
        }
    }
    val index = MutableLiveData(0)
    val selection = MutableLiveData<String?>()
    val details = MutableLiveData<List<InfoItem>?>()

    /**
     * Keeps at most properties.rank artists; yields null when the profile has no Spotify data.
     */
    val artists = profile.map { profile ->
        profile?.social?.spotify?.artists
            ?.take(properties.rank)
            ?.map { artist -> ArtistViewItem(artist.id, artist.name, artist.uri, artist.coverUrl, artist.genre) }
    }

    val photos = MutableLiveData<List<PhotoPagerList>>()
    /**
     * Keeps only photos whose isPrivate is true, collected into a new mutable list.
     */
    val visiblePhotos: LiveData<List<Photo>> = profile.map { profile ->
        profile.photos.profilePhotos.filterTo(mutableListOf()) { it.isPrivate }
    }
    /**
     * Null verifications or a null approval flag both give false.
     */
    val verified = profile.map { profile -> profile.verifications?.isPhotoApproved == true }
    val count = MutableLiveData(0)
    val songDetail = profile.map {
        it.social?.spotify?.song?.let { SongDetail(it.previewUrl, it.id) }
    }
    /**
     * Badge flags depend on where the screen was opened from; e.g. HISTORY with a liked, unmatched
     * relation gives profile=false, superlikes=true, messages=false.
     */
    val actions: LiveData<RelationBadges> = profile.map { profile ->
        val rel = profile.relation
        val relations = profile.relations
        val sent = relations?.sent
        val received = relations?.received
        when (openedFrom) {
            ProfileActivity.OpenedFrom.HISTORY -> RelationBadges(
                profile = !rel.isLiked,
                superlikes = rel.isLiked && !rel.isMatched,
                messages = rel.isMatched,
                already = false
            )
            ProfileActivity.OpenedFrom.DEFAULT -> {
                // In DEFAULT mode the superlike badge also requires a premium user.
                val superlikes = rel.isLiked && !rel.isMatched

                RelationBadges(
                    profile = false,
                    superlikes = superlikes && preferences.isPremium(),
                    messages = rel.isMatched,
                    already = true
                )
            }
            ProfileActivity.OpenedFrom.POWER_MESSAGE -> RelationBadges(
                profile = false,
                superlikes = rel.isLiked && !rel.isMatched,
                messages = rel.isMatched,
                already = true
            )
            ProfileActivity.OpenedFrom.WHO_LIKES_ME -> RelationBadges(
                profile = false,
                superlikes = rel.isLiked && !rel.isMatched,
                messages = rel.isMatched,
                already = true
            )
            // Uses the sent/received relations instead of `relation`; e.g. sent swiped and liked
            // but not power-messaged gives superlikes=true and profile=false.
            ProfileActivity.OpenedFrom.HOT_SHOTS -> RelationBadges(
                profile = sent?.isSwiped == true && !sent.isLiked,
                superlikes = sent?.isSwiped == true && sent.isLiked && !sent.isPowermessaged,
                messages = sent?.isPowermessaged == true || received?.isPowermessaged == true,
                already = received?.isPowermessaged == true
            )
            else -> RelationBadges()
        }
    }

    init {
        // Posting the given profile triggers every derived LiveData without a network call.
        if (initialProfile != null) {
            profile.postValue(initialProfile)
        } else {
            loadProfile(userId)
        }
    }

    private fun loadProfile(userId: Long?) {
        // Without an id nothing can be fetched, so the screen is dismissed.
        if (userId == null) {
            eventChannel.postEvent(InstagramEvent.Dismiss)
            return
        }

        viewModelScope.launch {
            // The progress indicator is shown only for a first load, not during a refresh; a null
            // refreshing value counts as not refreshing.
            inProgress.value = refreshing.value?.not() ?: false
            val result = profileRepository.hideProfile(userId)
            // Progress stays on only when handleLoadResult returns true and no refresh is running;
            // refreshing is cleared afterwards so the next refresh starts clean.
            inProgress.value = handleLoadResult(result) && !(refreshing.value ?: false)
            refreshing.value = false
        }
    }

    /**
     * A success with data posts the converted profile plus Refresh; a success without data or any
     * error posts Dismiss.
     */
    private fun handleLoadResult(resource: Resource<EncounterUserEntity>?): Boolean {
        return handleResult(
            resource,
            onSuccess = {
                val userEntity = resource?.data
                if (userEntity != null) {
                    profile.postValue(userEntity.toPublicProfile())
                    eventChannel.postEvent(InstagramEvent.Refresh)
                } else {
                    eventChannel.postEvent(InstagramEvent.Dismiss)
                }
            },
            onError = { eventChannel.postEvent(InstagramEvent.Dismiss) }
        )
    }

    // Splits the photos plus a trailing placeholder item into rows of six.
    private fun buildPhotoRows(sourcePhotos: List<Photo>): List<PhotoPagerList> {
        // windowed keeps a short last row: 8 photos plus the placeholder make 9 items, giving rows
        // of 6 and 3, and the third item of row 1 gets position 1*6+2 = 8.
        return sourcePhotos.map { fromPhoto(it) }
            .toMutableList()
            .apply { add(morePlaceholder()) }.windowed(6, 6, true)
            .mapIndexed { rowIndex, data ->
                PhotoPagerList(data) { item ->
                    val position = (rowIndex * 6) + data.indexOf(item)
                    // A null clicked item returns without posting an event.
                    eventChannel.postEvent(
                        InstagramEvent.InstagramPhotoClick(
                            item = item ?: return@PhotoPagerList,
                            photoList = sourcePhotos,
                            photoIndex = position,
                        )
                    )
                }
            }
    }

    override fun usesMetricUnits(): Boolean {
        return enabled
    }

    /**
     * An empty list skips loading, and the built rows are posted after a 500 ms delay.
     */
    fun submitPhotos(photos: List<Photo>) {
        if (photos.isNotEmpty()) {
            instagramHelper.loadThumbnails(photos) {
                this.photos.postValueDelayed(buildPhotoRows(it), 500)
            }
        }
    }

    fun refresh() {
        // Set before loading so loadProfile keeps inProgress off during the refresh.
        refreshing.value = true
        loadProfile(profile.value?.id ?: userId)
    }
}
