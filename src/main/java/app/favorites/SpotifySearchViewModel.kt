/*
 * Backs a song picker: it loads either a remotely configured playlist or query search results into
 * playlistTracks, and it saves or removes the profile's favorite song. Each public action sets
 * actionResult to true, awaits one repository call, then stores the Boolean that handleResponse
 * returns. Search failures go through refreshProfile, which may reload once and rerun the search,
 * while save failures only emit Idle. Successful saves refresh the shared profile flow that feeds
 * profileLiveData and profileSongs.
 */
package app.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.result.Resource
import app.account.AccountApi
import app.account.MyProfileApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.SingleEventLiveData
import app.ext.debounce
import app.ext.postValueDelayed
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.FavoriteSongSendEntity
import com.mirelix.lavendr.entity.SpotifySong
import com.mirelix.lavendr.entity.SpotifyPlaylistResponse
import com.mirelix.lavendr.entity.SpotifySongSearchEntity
import java.net.HttpURLConnection
import kotlinx.coroutines.launch

class SpotifySearchViewModel(
    private val spotifyRepository: AccountApi,
    private val myProfileRepository: MyProfileApi,
    private val remoteConfig: AppRemoteConfig,
    val eventTracker: EventTracker
) : BaseViewModel() {
    /**
     * Created with viewModelScope as owner; handleSaveResponse calls refresh on it after each
     * successful save.
     */
    private val profileFlow = myProfileRepository.myProfile(owner = viewModelScope)
    val profileLiveData = profileFlow.state.asLiveData()
    val uiEvents = SingleEventLiveData<SearchUiState>()
    val searchQuery = MutableLiveData<String>()
    /**
     * A retried search reads this value, not searchQuery, so a retry repeats the last debounced
     * query.
     */
    val debouncedQuery: MediatorLiveData<String> = searchQuery.debounce(700)
    val playlistTracks = MutableLiveData<List<SongItem>>()
    /**
     * Emits null when the profile data or any of its social, spotify or song links is null.
     */
    val profileSongs: LiveData<SongItem?> = profileLiveData.map { resource ->
        resource.data?.social?.spotify?.song?.let { SongItem(it) }
    }

    val loading = MutableLiveData(false)
    val actionResult = MutableLiveData(false)
    /**
     * Set on the first 401 or 400 so only one reload and retry happens; cleared by a successful
     * search or by a failure that ends in Idle.
     */
    private var reloadRetried = false

    // On 401/400 reload through the repository and retry the pending search once; otherwise report idle.
    private fun refreshProfile(resource: Resource<*>?) {
        viewModelScope.launch {
            // Only a first 401 or 400 takes the retry path. Every other failure, including a null
            // resource, ends in Idle.
            if (!reloadRetried && (resource?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || resource?.statusCode == HttpURLConnection.HTTP_BAD_REQUEST)) {
                reloadRetried = true
                actionResult.value = true
                val resource = spotifyRepository.getSettings()
                // The reload's result decides whether the search reruns; a second 401 then finds
                // reloadRetried true and ends in Idle.
                actionResult.value = handleSearchPlaylistResponse(resource)
            } else {
                reloadRetried = false
                uiEvents.postEvent(SearchUiState.Idle)
            }
        }
    }


    private fun handleFavoriteResponse(resource: Resource<*>?): Boolean {
        return resource.handleResponse({
            // A null body or null items list posts an empty list instead of keeping the previous
            // tracks.
            playlistTracks.postValue(((resource?.data as SpotifyPlaylistResponse?)?.items?.map {
                SongItem(
                    it.songItem
                )
            } ?: emptyList()))
            // Only the success path clears loading, with a 300 delay; failures leave it as
            // searchSongs set it.
            loading.postValueDelayed(false, 300)
            reloadRetried = false
        }) {
            refreshProfile(resource)
        }
    }

    private fun handleSearchResponse(resource: Resource<*>?): Boolean {
        return resource.handleResponse({
            // Search results nest tracks under tracks.items, unlike the playlist response's items
            // list.
            playlistTracks.postValue(((resource?.data as SpotifySongSearchEntity?)?.tracks?.items?.map {
                SongItem(
                    it!!
                )
            } ?: emptyList()))
            loading.postValueDelayed(false, 300)
            reloadRetried = false
        }) {
            refreshProfile(resource)
        }
    }

    /**
     * isDelete is carried into UpdateDone and suppresses the song-added event; save failures never
     * retry and emit Idle directly.
     */
    private fun handleSaveResponse(resource: Resource<*>?, isDelete: Boolean = false): Boolean {
        return resource.handleResponse({
            viewModelScope.launch {
                profileFlow.refresh()
                uiEvents.postEvent(SearchUiState.UpdateDone(isDelete))
                if (!isDelete) {
                    eventTracker.track(
                        AnalyticsEvent.EditProfileMySongAdded
                    )
                }
            }
        }) {
            uiEvents.postEvent(SearchUiState.Idle)
        }
    }

    private fun handleSearchPlaylistResponse(resource: Resource<*>?): Boolean {
        return resource.handleResponse({
            // A null or blank debounced value falls back to the top playlist.
            searchSongs(debouncedQuery.value)
        }) {
            uiEvents.postEvent(SearchUiState.Idle)
        }
    }

    fun loadCurrentProfile() {
        viewModelScope.launch {
            actionResult.value = true
            val resource = myProfileRepository.getPremiumStatus()
            // Passing true means success posts UpdateDone(true) and tracks no song-added event.
            actionResult.value = handleSaveResponse(resource, true)
        }
    }

    fun removeFavoriteSong() {
        viewModelScope.launch {
            actionResult.value = true
            actionResult.value = handleSaveResponse(myProfileRepository.removeFavoriteSong(), true)
        }
    }

    fun addFavoriteSong(song: SongItem) {
        viewModelScope.launch {
            actionResult.value = true
            val entity = FavoriteSongSendEntity(SpotifySong(song.id, song.uri, song.songName, song.songArtist, song.coverPhotoUrl, null))
            val resource = myProfileRepository.setFavoriteSong(entity)
            actionResult.value = handleSaveResponse(resource)
        }
    }

    fun searchSongs(query: String? = null) {
        viewModelScope.launch {
            loading.value = true
            actionResult.value = true
            // Null, empty or whitespace-only queries such as "  " load the remoteConfig playlist;
            // anything else is searched.
            if (query.isNullOrBlank()) {
                val resource =
                    spotifyRepository.requestVerificationCode(remoteConfig.spotifyTopPlaylistId)
                actionResult.value = handleFavoriteResponse(resource)
            } else {
                val resource = spotifyRepository.setLanguage(query)
                actionResult.value = handleSearchResponse(resource)
            }
        }
    }
}
