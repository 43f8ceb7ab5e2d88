package app.account

import android.app.Application
import api.result.ApiEmpty
import api.result.ApiErrorResponse
import api.result.ApiResponse
import api.result.ApiSuccessResponse
import api.result.ErrorCode
import api.result.Resource
import app.executors.AppExecutors
import app.prefs.errorMessage
import app.prefs.UserPreferences
import com.mirelix.lavendr.activity.BlockedAccountActivity
import retrofit2.Response
import java.io.IOException

abstract class BaseApiRepository(
    private val application: Application,
    private val executors: AppExecutors,
    val preferences: UserPreferences
) {

    protected open fun toErrorMessage(t: Throwable): String {
        return errorMessage(application, ApiResponse.fromError(t).errorType)
    }

    /**
     * Only IOException is caught; other exceptions reach the caller. onResult runs on success and
     * empty responses, with null for empty, but never on error.
     */
    protected suspend fun createRequest(call: suspend () -> Response<*>, onResult: (suspend (Any?) -> Any?)? = null): Resource<Any?> {
        try {
            return when (val result = ApiResponse.fromResponse(call())) {
                is ApiSuccessResponse -> {
                    val body = result.body
                    onResult?.invoke(body)

                    Resource.success(body, result.statusCode)
                }
                is ApiErrorResponse -> {
                    // The blocked-account check runs before the error is returned.
                    handleBlockedAccount(result)
                    Resource.error(result.errorMessage, result.errorType, null, result.statusCode)
                }
                is ApiEmpty -> {
                    onResult?.invoke(null)
                    Resource.success(null, result.statusCode)
                }
            }
        } catch (e: IOException) {
            // Network failures carry no status code.
            return Resource.error(toErrorMessage(e), ApiResponse.fromError(e).errorType, null)
        }

    }

    private fun handleBlockedAccount(error: ApiErrorResponse) {
        when (error.statusCode) {
            // Only 400 and 401 with a suspended-device or admin-freeze code open the blocked
            // screen.
            400, 401 -> {
                if (error.errorType == ErrorCode.ERROR_SUSPENDED_DEVICE.code || error.errorType == ErrorCode.ERROR_ACCOUNT_FREEZE_BY_ADMIN.code) {
                    application.startActivity(BlockedAccountActivity.createIntent(application))
                    preferences.setAccountAdminFrozen(true)
                    error.errorBody?.detail?.let {
                        // The user id is stored only when the error detail holds one.
                        preferences.setUserId(it.userId ?: return@let)
                    }
                }
            }
        }
    }
}
