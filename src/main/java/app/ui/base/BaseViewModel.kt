package app.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.result.Resource
import api.result.ResourceStatus

/**
 * View model of a screen with a state view: statusMessage names the state StateWrapperView shows
 * ("loading", "empty", "error", "offline", or "content" for the screen itself).
 */
abstract class BaseViewModel : ViewModel() {

    private val status = MutableLiveData(STATE_CONTENT)
    val statusMessage: LiveData<String> = status

    open fun showLoading() { status.value = STATE_LOADING }

    open fun hideLoading() { status.value = STATE_CONTENT }

    open fun showContent() { status.value = STATE_CONTENT }

    open fun showEmpty() { status.value = STATE_EMPTY }

    open fun showError() { status.value = STATE_ERROR }

    open fun showOffline() { status.value = STATE_OFFLINE }

    /** A failed request leaves the screen on its error state. */
    open fun handleRequestError() = showError()

    /**
     * Runs onSuccess or onError for a finished resource. Returns true while it is still loading,
     * so the result can feed a progress flag.
     */
    fun <T> handleResource(
        resource: Resource<T>?,
        onSuccess: (Resource<T>) -> Unit = {},
        onError: (Resource<T>) -> Unit = {},
    ): Boolean = when (resource?.status) {
        ResourceStatus.LOADING -> true
        ResourceStatus.SUCCESS -> { onSuccess(resource); false }
        ResourceStatus.ERROR -> { onError(resource); false }
        null -> false
    }

    fun <T> handleResult(
        result: Resource<T>?,
        onSuccess: (Resource<T>) -> Unit = {},
        onError: (Resource<T>) -> Unit = {},
    ): Boolean = handleResource(result, onSuccess, onError)

    fun <T> handleResponse(
        resource: Resource<T>?,
        onSuccess: (Resource<T>) -> Unit = {},
        onError: (Resource<T>) -> Unit = {},
    ): Boolean = handleResource(resource, onSuccess, onError)

    @JvmName("handleThisResource")
    fun <T> Resource<T>?.handleResource(
        onSuccess: (Resource<T>) -> Unit = {},
        onError: (Resource<T>) -> Unit = {},
    ): Boolean = handleResource(this, onSuccess, onError)

    @JvmName("handleThisResponse")
    fun <T> Resource<T>?.handleResponse(
        onSuccess: (Resource<T>) -> Unit = {},
        onError: (Resource<T>) -> Unit = {},
    ): Boolean = handleResource(this, onSuccess, onError)

    companion object {
        const val STATE_CONTENT = "content"
        const val STATE_LOADING = "loading"
        const val STATE_EMPTY = "empty"
        const val STATE_ERROR = "error"
        const val STATE_OFFLINE = "offline"
    }
}
