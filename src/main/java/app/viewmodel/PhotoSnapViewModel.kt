/*
 * Drives a photo snap screen. On creation it either shows an already known message at once or
 * starts a request whose results, read from a channel, set snapToken, message and loadingState and
 * choose between showing content and showing an error. A success or an invalid-token error also
 * writes a view record into the chat when both chatId and chatUser are present.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.PhotoUploadApi
import app.chat.firebase.ChatRepository
import app.core.ApiResult
import app.ext.produceActions
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.selvevan.core.network.error.ErrorEntityType
import com.selvevan.core.network.error.toErrorType
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.util.Date

class PhotoSnapViewModel(
    val chatUser: ChatUser?,
    val snapId: Long,
    var message: String?,
    val fromSender: Boolean,
    private val chatId: String?,
    private val photoRepository: PhotoUploadApi,
    private val chatFirebase: ChatRepository,
    private val preferences: UserPreferences
) :

    BaseViewModel() {

    private var snapToken: String? = null
    val loadingState = MutableLiveData(false)

    /**
     * This init block comes after loadingState is declared, so initialize can set it; if it were
     * placed above that field, it would run before the field was initialized.
     */
    init {
        initialize()
    }

    private fun fetchSnap() {
        viewModelScope.launch {
            // fromSender picks the request: the sender calls updatePhotoCaption with the current
            // snapToken, which is null on the first run, and the receiver calls deletePhoto.
            produceActions {
                if (fromSender) {
                    photoRepository.updatePhotoCaption(snapId, snapToken)
                } else {
                    photoRepository.deletePhoto(snapId)
                }
            }.consumeEach { result ->
                if (result is ApiResult.SuccessResult) {
                    // The returned url replaces message, so calling initialize again shows content
                    // without fetching.
                    snapToken = result.responseData.token
                    message = result.responseData.url
                    loadingState.value = true
                    trackSnapView()
                    showContent()
                }
                if (result is ApiResult.ErrorResult) {
                    // An invalid snap token still shows content, with loadingState false, and
                    // records the view; any other error, including one with a null detail, shows
                    // the error state.
                    if (result.error.error?.detail?.toErrorType() == ErrorEntityType.ERROR_INVALID_SNAP_TOKEN) {
                        loadingState.value = false
                        showContent()
                        trackSnapView()
                    } else {
                        showError()
                    }
                }
            }
        }
    }

    private fun trackSnapView() {
        // Nothing is written unless chatId and chatUser are both non-null; the entry goes from
        // getUserId2 to chatUser.id with the current time.
        if (chatId != null && chatUser != null)
            chatFirebase.insertMessage(
                chatId,
                preferences.getUserId2(),
                chatUser.id,
                Date()
            )
    }

    fun initialize() {
        showLoading()
        // showLoading always runs first; a null message triggers the fetch, otherwise content
        // appears at once with loadingState true.
        if (message == null) {
            fetchSnap()
        } else {
            loadingState.value = true
            showContent()
        }
    }

}
