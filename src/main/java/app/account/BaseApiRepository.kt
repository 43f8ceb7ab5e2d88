/*
 * Turns suspend Retrofit calls into Resource results for subclasses. Every overload below forwards
 * to createRequest. It classifies the response with ApiResponse.create and maps the success, error
 * and empty cases to Resource values, and it turns an IOException into an error Resource. On a 400
 * or 401 error that carries a suspended-device or admin-freeze code, it also opens the
 * blocked-account screen and records the freeze in preferences.
 */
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
import android.content.Intent
import retrofit2.Response
import java.io.IOException

abstract class BaseApiRepository(
    private val application: Application,
    private val executors: AppExecutors,
    val preferences: UserPreferences
) {

    /**
     * Subclasses may override this. The default turns the throwable into an error type through
     * ApiResponse.fromThrowable, then into a message resolved against the application.
     */
    protected open fun toErrorMessage(t: Throwable): String {
        return errorMessage(application, ApiResponse.fromThrowable(t).errorType)
    }

    /**
     * onResult runs before the Resource is built, so a save callback has finished by the time the
     * caller sees the result, and its return value is dropped. Only IOException is caught here;
     * other exceptions from call or onResult reach the caller.
     */
    protected suspend fun createRequest(call: suspend () -> Response<*>, onResult: (suspend (Any?) -> Any?)? = null): Resource<Any?> {
        try {
            return when (val result = ApiResponse.create(call())) {
                is ApiSuccessResponse -> {
                    val body = result.body
                    onResult?.invoke(body)

                    Resource.success(body, result.statusCode)
                }
                is ApiErrorResponse -> {
                    // The blocked-account side effects happen before the error Resource is
                    // returned.
                    handleBlockedAccount(result)
                    Resource.error(result.errorMessage, result.errorType, null, result.statusCode)
                }
                is ApiEmpty -> {
                    // An empty response still calls onResult, with null, so callbacks passed here
                    // must accept null.
                    onResult?.invoke(null)
                    Resource.success(null, result.statusCode)
                }
            }
        } catch (e: IOException) {
            // No status code is passed because no response was received.
            return Resource.error(toErrorMessage(e), ApiResponse.fromThrowable(e).errorType, null)
        }

    }

    /** createRequest under the names the repositories call it by. */
    protected suspend fun safeApiCall(apiCall: suspend () -> Response<*>) = createRequest(apiCall)

    protected suspend fun safeApiCall(apiCall: suspend () -> Response<*>, saveCallResult: suspend (Any?) -> Any?) =
        createRequest(apiCall, saveCallResult)

    protected suspend fun execute(call: suspend () -> Response<*>) = createRequest(call)

    protected suspend fun execute(call: suspend () -> Response<*>, onResult: suspend (Any?) -> Any?) =
        createRequest(call, onResult)

    protected suspend fun executeWithCallback(call: suspend () -> Response<*>, onResult: suspend (Any?) -> Any?) =
        createRequest(call, onResult)

    private fun handleBlockedAccount(error: ApiErrorResponse) {
        when (error.statusCode) {
            // Other status codes are ignored here, even when they carry these error types.
            400, 401 -> {
                if (error.errorType == ErrorCode.ERROR_SUSPENDED_DEVICE.code || error.errorType == ErrorCode.ERROR_ACCOUNT_FREEZE_BY_ADMIN.code) {
                    // BlockedAccountActivity.createIntent's intent, named by class so that this layer
                    // does not need the screen's classes.
                    application.startActivity(
                        Intent().setClassName(application, "com.mirelix.lavendr.activity.BlockedAccountActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    preferences.setAccountAdminFrozen(true)
                    // The user id is stored only when the error body's detail has a non-null
                    // userId. Otherwise return@let leaves the stored id unchanged.
                    error.errorBody?.detail?.let {
                        preferences.setUserId(it.userId ?: return@let)
                    }
                }
            }
        }
    }
}
