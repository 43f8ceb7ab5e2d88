/*
 * Links an external photo account to the user's profile by sending a code, and loads that
 * account's photo thumbnails. Loading shows from creation and is hidden once thumbnails arrive or
 * an empty list is set. The profile comes from a repository state holder tied to viewModelScope;
 * it is exposed as LiveData and refreshed on demand.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account.MyProfileApi
import api.result.Resource
import api.result.ResourceStatus
import app.deeplink.InstagramOembedLoader
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.InstagramConnectSendEntity
import com.mirelix.lavendr.model.entity.Photo
import kotlinx.coroutines.launch

class InstagramConnectViewModel(
    private val myProfileRepository: MyProfileApi,
    private val instagramHelper: InstagramOembedLoader
) : BaseViewModel() {

    val profileState = myProfileRepository.myProfile(owner = viewModelScope)
    val profile = profileState.state.asLiveData()

    val photos: MutableLiveData<List<Any>> = MutableLiveData()
    val connectResult: MutableLiveData<Resource<*>> = MutableLiveData()

    init {
        showLoading()
    }

    fun fetchInstagramPhotos(instagramUrlList: List<Photo>) {
        instagramHelper.loadThumbnails(instagramUrlList) {
            // postValue lets the loader deliver its result from any thread.
            photos.postValue(it)
            hideLoading()
        }
    }

    /** A connected account without photos shows an empty grid. */
    fun loadInstagramPhotos() {
        photos.value = emptyList()
        hideLoading()
    }

    fun refreshProfile() {
        viewModelScope.launch {
            profileState.refresh()
        }
    }

    fun connect(code: String) {
        viewModelScope.launch {
            // A LOADING Resource with no data is set first, so observers can show progress before
            // the request returns.
            connectResult.value = Resource(ResourceStatus.LOADING, null, null, null)

            val result = myProfileRepository.connectInstagram(InstagramConnectSendEntity(code))
            connectResult.value = result
        }
    }
}
